package com.torvevio.platform.imports.local.controller;

import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.imports.local.annotations.NebulaExcelExport;
import com.torvevio.platform.imports.local.dto.ImportDto;
import com.torvevio.platform.imports.local.excel.ExcelWriterWrapper;
import com.torvevio.platform.imports.local.excel.ExcelWriterWrapperBuilder;
import com.torvevio.platform.imports.local.exception.ImportsException;
import com.torvevio.platform.imports.local.instances.ExportAsyncProcess;
import com.torvevio.platform.imports.local.service.process.AbstractValidationProcess;
import com.torvevio.platform.security.sdk.vo.LoginDetails;
import com.torvevio.platform.user2.sdk.service.user.UserVoService;
import com.torvevio.platform.user2.sdk.vo.UserVo;
import com.torvevio.platform.venus.sdk.service.file.FileHandleService;
import com.torvevio.platform.venus.sdk.vo.OrdinaryFileVo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the platform's import/export runner: runs the import or export process bean whose
 * getProcessCode() matches. The process params are the request parameters (a repeated parameter
 * gives a list) plus "_currentUser", the signed-in user's UserVo (from the user2 UserVoService by
 * the current tenant and account; absent when nobody is signed in or the user is unknown).
 */
@RestController
@RequestMapping("/v1")
public class ImportExportProcessController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(ImportExportProcessController.class);
    private static final String CURRENT_USER = "_currentUser";
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    @Autowired
    private ObjectProvider<AbstractValidationProcess> importProcesses;
    @Autowired
    private ObjectProvider<ExportAsyncProcess> exportProcesses;
    @Autowired
    private FileHandleService fileHandleService;
    @Autowired
    private ObjectProvider<UserVoService> userVoServices;
    @Value("${imports.export.page-size:500}")
    private int exportPageSize;

    /**
     * Runs an import process on an uploaded file (part "file", stored under "/imports") or on an
     * already stored file (relativePath + fileName); answers with what validationHandle returns.
     */
    @PostMapping("/imports/process/{processCode}")
    public ResponseModel importByProcess(@PathVariable("processCode") String processCode,
                                         @RequestParam(name = "file", required = false) MultipartFile file,
                                         @RequestParam(name = "relativePath", required = false) String relativePath,
                                         @RequestParam(name = "fileName", required = false) String fileName,
                                         @RequestParam MultiValueMap<String, String> requestParams) {
        try {
            AbstractValidationProcess process = importProcesses.stream()
                .filter(item -> Objects.equals(processCode, item.getProcessCode())).findFirst()
                .orElseThrow(() -> new ImportsException("未找到导入过程：" + processCode));
            ImportDto importDto = new ImportDto();
            importDto.setProcessCode(processCode);
            if (file != null && !file.isEmpty()) {
                OrdinaryFileVo stored = fileHandleService.fileUpload("/imports", currentAccount(), null,
                    file.getOriginalFilename(), file.getBytes());
                importDto.setRelativePath(stored.getRelativeLocal());
                importDto.setFileName(stored.getFileName());
                importDto.setOriginalFileName(stored.getOriginalFileName());
            } else {
                if (StringUtils.isAnyBlank(relativePath, fileName)) {
                    throw new ImportsException("请上传导入文件，或给出已上传文件的relativePath和fileName");
                }
                importDto.setRelativePath(relativePath);
                importDto.setFileName(fileName);
                OrdinaryFileVo stored = fileHandleService.findByFileNameAndRelativeLocal(fileName, relativePath);
                importDto.setOriginalFileName(stored == null ? fileName : stored.getOriginalFileName());
            }
            Map<String, Object> params = toParams(requestParams);
            params.remove("relativePath");
            params.remove("fileName");
            return buildHttpResult(process.validationHandle(importDto, params));
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("import process {} failed: {}", processCode, e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Runs an export process over all its pages and answers with the .xlsx file: one sheet named
     * after the export bean's {@code @NebulaExcelExport} excelName (the process code without one),
     * a header row of its column titles and one row per exported bean. A failure answers 400 with a
     * ResponseModel.
     */
    @RequestMapping(value = "/exports/process/{processCode}", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<?> exportByProcess(@PathVariable("processCode") String processCode,
                                             @RequestParam MultiValueMap<String, String> requestParams) {
        try {
            ExportAsyncProcess process = exportProcesses.stream()
                .filter(item -> Objects.equals(processCode, item.getProcessCode())).findFirst()
                .orElseThrow(() -> new ImportsException("未找到导出过程：" + processCode));
            Class<?> exportBean = process.getExportBean();
            if (exportBean == null) {
                throw new ImportsException("导出过程未指定数据模型：" + processCode);
            }
            NebulaExcelExport excelExport = exportBean.getAnnotation(NebulaExcelExport.class);
            String excelName = excelExport == null || StringUtils.isBlank(excelExport.excelName())
                ? processCode : excelExport.excelName();
            Map<String, Object> params = toParams(requestParams);
            byte[] content;
            SXSSFWorkbook workbook = new SXSSFWorkbook(200);
            try {
                ExcelWriterWrapper writer = ExcelWriterWrapperBuilder.build(workbook).writeTitle(excelName, exportBean);
                int pageSize = Math.max(1, exportPageSize);
                for (int pageNumber = 0; ; pageNumber++) {
                    Page<?> page = process.dataHandle(PageRequest.of(pageNumber, pageSize), params);
                    if (page == null || !page.hasContent()) {
                        break;
                    }
                    writer.writeRows(page.getContent());
                    if (!page.hasNext()) {
                        break;
                    }
                }
                content = writer.toBytes();
            } finally {
                workbook.close();
                workbook.dispose();
            }
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.parseMediaType(XLSX));
            headers.setContentDisposition(ContentDisposition.attachment()
                .filename(excelName + ".xlsx", StandardCharsets.UTF_8).build());
            return ResponseEntity.ok().headers(headers).body(content);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("export process {} failed: {}", processCode, e.getMessage(), e);
            return ResponseEntity.badRequest().contentType(MediaType.APPLICATION_JSON).body(buildHttpResultForException(e));
        }
    }

    private Map<String, Object> toParams(MultiValueMap<String, String> requestParams) {
        Map<String, Object> params = new HashMap<>();
        requestParams.forEach((key, values) -> {
            if (values == null || values.isEmpty()) {
                return;
            }
            params.put(key, values.size() == 1 ? values.get(0) : values);
        });
        params.remove(CURRENT_USER);
        UserVo currentUser = currentUser();
        if (currentUser != null) {
            params.put(CURRENT_USER, currentUser);
        }
        return params;
    }

    private static String currentAccount() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null || authentication instanceof AnonymousAuthenticationToken) {
            return null;
        }
        if (authentication.getDetails() instanceof LoginDetails) {
            return ((LoginDetails) authentication.getDetails()).getAccount();
        }
        return authentication.getName();
    }

    /** The signed-in user's UserVo (tenant and account of the sign-in), or null. */
    private UserVo currentUser() {
        String account = currentAccount();
        UserVoService userVoService = userVoServices.getIfAvailable();
        if (account == null || userVoService == null) {
            return null;
        }
        return userVoService.findByTenantCodeAndAccount(TenantUtils.getTenantCode(), account);
    }
}
