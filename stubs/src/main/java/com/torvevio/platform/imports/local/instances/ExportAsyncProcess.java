package com.torvevio.platform.imports.local.instances;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Stand-in for the platform's export process: a Spring bean found by its process code that gives
 * the export rows page by page. The rows are instances of the export bean, whose
 * {@code @NebulaExcelColumn} fields become the columns. The params hold the request parameters and
 * "_currentUser" (the signed-in user's UserVo, absent when none can be found).
 */
public interface ExportAsyncProcess {

    Page<?> dataHandle(Pageable pageable, Map<String, Object> params);

    Class<?> getExportBean();

    String getProcessCode();
}
