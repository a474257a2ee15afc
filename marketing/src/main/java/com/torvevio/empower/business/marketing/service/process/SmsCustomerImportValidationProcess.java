/*
 * Checks that an uploaded spreadsheet matches the marketing-SMS customer template and turns its
 * rows into customer value objects. validationHandle validates the template first: it loads the
 * file bytes through FileHandleService, opens them as .xls or .xlsx, and requires the named sheet
 * at the annotation's sheet index with a fixed header in the second row. Only after that passes
 * does the base class parse the rows. At most 2000 rows are kept, each becoming a
 * SpecifiedCustomerVo marked as an imported customer.
 */
package com.torvevio.empower.business.marketing.service.process;

import com.torvevio.empower.business.marketing.common.enums.SendCustomerType;
import com.torvevio.empower.business.marketing.dto.SmsCustomerImportDto;
import com.torvevio.empower.business.marketing.vo.SpecifiedCustomerVo;
import com.torvevio.platform.imports.local.annotations.NebulaExcelImport;
import com.torvevio.platform.imports.local.dto.ImportDto;
import com.torvevio.platform.imports.local.excel.ExcelWriterWrapperBuilder;
import com.torvevio.platform.imports.local.exception.ImportsException;
import com.torvevio.platform.imports.local.service.process.AbstractValidationProcess;
import com.torvevio.platform.venus.sdk.service.file.FileHandleService;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * @description 导入指定客户校验
 */
@Component("SmsCustomerImportValidationProcess")
public class SmsCustomerImportValidationProcess extends AbstractValidationProcess {

  // 2000：一次导入最多2000条数据
  private final int maxImportNumber = 2000;
  @Autowired
  private FileHandleService handleService;

  /**
   * Returns the parsed list unchanged when it is null or empty, otherwise a new list in file
   * order; a template mismatch throws before any row is read.
   */
  @Override
  public Object validationHandle(ImportDto importDto, Map<String, Object> params) {
    // 校验模板
    this.validateTemplate(importDto);
    // 导入数据
    List<?> objs = (List<?>) super.handlExcel(importDto);
    if (CollectionUtils.isEmpty(objs)) {
      return objs;
    }
    List<SpecifiedCustomerVo> executeImportDtos = Lists.newArrayList();
    int row = 0;
    // 导入数据转成Dto
    for (Object obj : objs) {
      // The cap truncates rather than fails: with 2500 parsed rows, 2000 are converted and the
      // other 500 are dropped without error.
      if (row == maxImportNumber) {
        break;
      }
      SmsCustomerImportDto customerImportDto = (SmsCustomerImportDto) obj;
      SpecifiedCustomerVo executeImportDto = toExecuteDto(customerImportDto);
      executeImportDtos.add(executeImportDto);
      row++;
    }
    return executeImportDtos;
  }

  /**
   * 校验模版是否是系统使用的模版
   *
   * @param importDto
   */
  private void validateTemplate(ImportDto importDto) {
    String sheetName = "发送营销短信的客户数据";
    String title = "*客户名称（必填）*手机号码（必填）";
    Map<Integer, String> titleIndexMap = new HashMap<>();
    // Key 1 is the second sheet row; cells 0 and 1 there are joined with no separator and must
    // equal title exactly.
    titleIndexMap.put(1, "0,1");
    this.validatetTemplateSheet(importDto, sheetName, title, titleIndexMap);
  }

  private void
      validatetTemplateSheet(ImportDto importDto, String sheetName, String title, Map<Integer, String> titleIndexMap) {

    byte[] fileByte =
        this.handleService.findContentByFilePathAndFileRename(importDto.getRelativePath(), importDto.getFileName());
    // Checked before the try block, so a missing or empty file surfaces as
    // IllegalArgumentException instead of the wrapped RuntimeException.
    Validate.isTrue(fileByte != null && fileByte.length > 0, "文件路径或者文件名错误！");
    Workbook wb = null;
    Workbook book = null;
    try (InputStream is = new ByteArrayInputStream(fileByte)) {
      // 解析Excel文件
      FileMagic fileMagic = FileMagic.valueOf(is);
      // FileMagic peeks at the leading signature bytes and resets the stream, so the workbook
      // constructors still read the whole file.
      switch (fileMagic) {
        case OLE2:
          // 2003版本的excel，用.xls结尾
          book = new HSSFWorkbook(is);// 得到工作簿
          break;
        case OOXML:
          // 2007版本的excel，用.xlsx结尾
          book = new XSSFWorkbook(is); // 得到工作簿
          break;
        default:
          throw new ImportsException("您上传的表格文件格式错误，系统仅支持xls和xlsx格式，请检查后重新上传。");
      }
      // 处理表格标题
      wb = ExcelWriterWrapperBuilder.build(book).getWorkbook();
      Class<?> excelBean = getValidationBean();
      int presetSheetIndex = 0;
      NebulaExcelImport nebulaExcelImport = null;
      if (excelBean != null) {
        nebulaExcelImport = excelBean.getAnnotation(NebulaExcelImport.class);
        presetSheetIndex = nebulaExcelImport.sheetIndex();
      }
      // getSheetIndex returns -1 when no sheet has this name, so a missing, renamed or moved sheet
      // fails this check.
      int sheetIndex = wb.getSheetIndex(sheetName);
      Validate.isTrue(sheetIndex == presetSheetIndex, "您上传的表格模板和系统模板不一致，请下载最新模板并填写后重新上传。");
      Sheet sheet = wb.getSheet(sheetName);
      StringBuilder currentFileTitle = new StringBuilder();
      for (Map.Entry<Integer, String> entry : titleIndexMap.entrySet()) {
        Integer rowIndex = entry.getKey();
        Row row = sheet.getRow(rowIndex);
        String cellIndexListStr = entry.getValue();
        String[] split = cellIndexListStr.split(",");
        for (String cellIndex : split) {
          Cell cell = row.getCell(Integer.valueOf(cellIndex));
          String value = cell.getStringCellValue();
          currentFileTitle.append(value);
        }
      }

      Validate.isTrue(title.equals(currentFileTitle.toString()), "您上传的表格模板和系统模板不一致，请下载最新模板并填写后重新上传。");
    } catch (RuntimeException | IOException e) {
      // ImportsException must be unchecked to be thrown here, so it and the Validate failures are
      // caught too and rethrown as a plain RuntimeException keeping the message.
      throw new RuntimeException(e.getMessage(), e);
    } finally {
      // closeQuietly ignores null, covering the unsupported-format path where book is never
      // assigned.
      IOUtils.closeQuietly(book);
    }
  }

  /**
   * Copies only name and phone; code, address and the other fields stay null, and the type is
   * always the import-customer code.
   */
  private SpecifiedCustomerVo toExecuteDto(SmsCustomerImportDto importDto) {
    SpecifiedCustomerVo execute = new SpecifiedCustomerVo();
    execute.setCustomerName(importDto.getCustomerName());
    execute.setPhone(importDto.getPhone());
    execute.setSendCustomerType(SendCustomerType.IMPORT_CUSTOMER.getType());
    return execute;
  }

  @Override
  public Class<?> getValidationBean() {
    return SmsCustomerImportDto.class;
  }

  @Override
  public String getProcessCode() {
    return "smsCustomerImport";
  }
}
