/*
 * Manages print templates for the current tenant: creating, updating, deleting and looking them
 * up, with every query and write scoped by the tenant code from TenantUtils. Create and update
 * first run field-level validation. They then call checkTemplateDictAndNumber, which checks the
 * template type against the dictionary, rejects a type that already has five templates, and checks
 * every field source against that type's dictionary category. Field sources are saved through
 * PrintTemplateFieldSourceService after the template row and linked to it by id. Update replaces
 * them as a whole, and delete removes them before the template. Disabling, changing type and
 * deleting all count templates through findAllByConditions and reject changes that would leave a
 * type without an enabled template.
 */
package com.torvevio.empower.business.print.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.print.entity.PrintTemplate;
import com.torvevio.empower.business.print.entity.PrintTemplateFieldSource;
import com.torvevio.empower.business.print.repository.PrintTemplateRepository;
import com.torvevio.empower.business.print.service.PrintTemplateFieldSourceService;
import com.torvevio.empower.business.print.service.PrintTemplateService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.dictionary.common.service.dictItem.DictItemService;
import com.torvevio.platform.dictionary.common.service.dictcategory.DictCategoryService;
import com.torvevio.platform.dictionary.common.vo.DictCategoryVo;
import com.torvevio.platform.dictionary.common.vo.DictItemVo;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring bean with an explicit name. The constants below are flag values written to and compared
 * with stored templates: for disableFlag, 1 means enabled and 0 means disabled, despite the
 * field's name.
 */
@Service("PrintTemplateServiceImpl")
public class PrintTemplateServiceImpl implements PrintTemplateService {

    /**
     * Gives single lookups, condition queries and paged queries. Writes go through save on create,
     * saveAndFlush on update and delete on removal.
     */
    @Autowired
    private PrintTemplateRepository printTemplateRepository;
    /**
     * Owns the field-source rows. This class creates them one by one and removes them in bulk by
     * template id.
     */
    @Autowired
    private PrintTemplateFieldSourceService printTemplateFieldSourceService;
    /**
     * Used only to load the items of the dictionary with code templateTypeCode, which lists the
     * valid template types.
     */
    @Autowired
    private DictItemService dictItemService;
    /**
     * Resolves the dictionary category whose code equals a template's type value. Its dictionaries
     * define which field sources that type allows.
     */
    @Autowired
    private DictCategoryService dictCategoryService;

    /**
     * 入库数据定义 非默认打印模板
     */
    private static final Integer DB_DATA_PRINT_IS_NOT_DEFAULT_TEMPLATE_FLAG = 0;

    /**
     * 每个租户下同类型模板最多创建个数
     */
    private static final Integer PRINT_TEMPLATE_MAX_CREATE_NUMBER = 5;

    /**
     * 入库数据定义 打印模板逻辑未删除
     */
    private static final Integer DB_DATA_DELETE_STATUS_FLAG = 0;

    /**
     * 入库数据定义 打印模板禁用
     */
    private static final Integer DB_DATA_PRINT_DISABLE_FLAG = 0;

    /**
     * 入库数据定义 打印模板启用
     */
    private static final Integer DB_DATA_PRINT_ENABLE_FLAG = 1;

    /**
     * 打印模板的模板类型字典分类code
     */
    private static final String PRINT_TEMPLATE_TYPE_DICT_CODE = "templateTypeCode";

    /**
     * Delegates to createForm, so both entry points behave the same.
     */
    @Override
    @Transactional
    public PrintTemplate create(PrintTemplate printTemplate) {
        return this.createForm(printTemplate);
    }

    @Override
    @Transactional
    public PrintTemplate createForm(PrintTemplate printTemplate) {
        // One timestamp is shared by the create and modify fields, so a new record shows equal
        // create and modify times.
        Date now = new Date();

        printTemplate.setCreateAccount(SecurityUtils.getUserAccount());
        printTemplate.setCreateTime(now);

        printTemplate.setModifyAccount(SecurityUtils.getUserAccount());
        printTemplate.setModifyTime(now);

        // The tenant always comes from the request context, replacing whatever tenant code the
        // caller sent.
        printTemplate.setTenantCode(TenantUtils.getTenantCode());

        // Every new template starts not deleted, enabled (disableFlag 1) and not default, whatever
        // the input held. The validation below therefore sees these values and not the caller's.
        printTemplate.setDeleteFlag(PrintTemplateServiceImpl.DB_DATA_DELETE_STATUS_FLAG);
        printTemplate.setDisableFlag(PrintTemplateServiceImpl.DB_DATA_PRINT_ENABLE_FLAG);
        printTemplate.setDefaultTemplate(PrintTemplateServiceImpl.DB_DATA_PRINT_IS_NOT_DEFAULT_TEMPLATE_FLAG);

        // Runs after the defaults above, so the tenant-code and default-template checks in
        // createValidation can only fail if the context yields a blank tenant code.
        this.createValidation(printTemplate);
        // Passes true, so the dictionary, quota and field-source checks always run on create. This
        // also guarantees a non-empty field-source set before the stream below reads it.
        this.checkTemplateDictAndNumber(printTemplate, true);

        // 保存模板
        printTemplateRepository.save(printTemplate);
        // 保存模板字段源
        Set<PrintTemplateFieldSource> createPrintTemplateFieldSource = printTemplate.getPrintTemplateFieldSources()
            .stream()
            .map(printTemplateFieldSource -> {
                // Each field source is linked to a new PrintTemplate that carries only the id read
                // after the save above, so the template must be saved before this loop.
                PrintTemplate newPrintTemplate = new PrintTemplate();
                newPrintTemplate.setId(printTemplate.getId());
                printTemplateFieldSource.setPrintTemplate(newPrintTemplate);
                return printTemplateFieldSourceService.create(printTemplateFieldSource);
            })
            .collect(Collectors.toSet());
        // The returned template holds the field sources as the service created them, not the ones
        // the caller passed in.
        printTemplate.setPrintTemplateFieldSources(createPrintTemplateFieldSource);
        return printTemplate;
    }

    /**
     * Throws on the first failed rule. Length limits are strict: a 255-character extend value or a
     * 32-character name fails, so the longest accepted values are 254 and 31 characters. Optional
     * fields may be null.
     */
    private void createValidation(PrintTemplate printTemplate) {
        Validate.notNull(printTemplate, "进行当前操作时，信息对象必须传入!!");

        Validate.isTrue(StringUtils.isBlank(printTemplate.getId()),
            "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A blank id that passed the check above is set to null, so the repository treats the
        // record as new.
        printTemplate.setId(null);

        Validate.notBlank(printTemplate.getTenantCode(),
            "添加信息时，租户编号不能为空！");
        Validate.notBlank(printTemplate.getTemplateValue(),
            "添加信息时，打印模板类型（字典值）不能为空！");
        Validate.notBlank(printTemplate.getTemplateName(),
            "添加信息时，打印模板名称不能为空！");
        Validate.notBlank(printTemplate.getPaperValue(),
            "添加信息时，打印纸张类型（字典值）不能为空！");
        Validate.notNull(printTemplate.getDefaultTemplate(),
            "添加信息时，是否为默认模板(0:否（默认），1:是)不能为空！");

        // Only extend1 to extend7 are length-checked here. Extend8 to extend11 are not checked on
        // create.
        Validate.isTrue((printTemplate.getExtend1() == null || printTemplate.getExtend1().length() < 255),
            "扩展字段1,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend2() == null || printTemplate.getExtend2().length() < 255),
            "扩展字段2,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend3() == null || printTemplate.getExtend3().length() < 255),
            "扩展字段3,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend4() == null || printTemplate.getExtend4().length() < 255),
            "扩展字段4,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend5() == null || printTemplate.getExtend5().length() < 255),
            "扩展字段5,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend6() == null || printTemplate.getExtend6().length() < 255),
            "扩展字段6,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend7() == null || printTemplate.getExtend7().length() < 255),
            "扩展字段7,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        // A tenant code of 64 characters or more fails; 63 is the longest accepted.
        Validate.isTrue((printTemplate.getTenantCode() == null || printTemplate.getTenantCode().length() < 64),
            "租户编号,在进行添加时填入值超过了限定长度(%s)，请检查!", 64);
        Validate.isTrue((printTemplate.getTemplateValue() == null || printTemplate.getTemplateValue().length() < 255),
            "打印模板类型（字典值）,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getTemplateName() == null || printTemplate.getTemplateName().length() < 32),
            "打印模板名称,在进行添加时填入值超过了限定长度(%s)，请检查!", 32);
        Validate.isTrue((printTemplate.getPaperValue() == null || printTemplate.getPaperValue().length() < 255),
            "打印纸张类型（字典值）,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getPageHeader() == null || printTemplate.getPageHeader().length() < 32),
            "页眉,在进行添加时填入值超过了限定长度(%s)，请检查!", 32);
        Validate.isTrue((printTemplate.getSheetName() == null || printTemplate.getSheetName().length() < 32),
            "打印模板标题,在进行添加时填入值超过了限定长度(%s)，请检查!", 32);
        Validate.isTrue((printTemplate.getPageFooterValue() == null || printTemplate.getPageFooterValue().length() < 255),
            "页脚（字典的类型编号）,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getBatchPrintType() == null || printTemplate.getBatchPrintType().length() < 255),
            "单据批量打印设置字典值,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        // The three page-layout flags accept only null, 0 or 1. For example, 2 throws.
        Validate.isTrue((printTemplate.getPrintPageHeader() == null || (printTemplate.getPrintPageHeader() == 1 || printTemplate.getPrintPageHeader() == 0)),
            "每页打印表头,在进行添加时填入值只能为0(不开启)或者1(开启)，请检查!");
        Validate.isTrue((printTemplate.getPrintPageFooter() == null || (printTemplate.getPrintPageFooter() == 1 || printTemplate.getPrintPageFooter() == 0)),
            "每页打印表尾,在进行添加时填入值只能为0(不开启)或者1(开启)，请检查!");
        Validate.isTrue((printTemplate.getTableLockBottom() == null || (printTemplate.getTableLockBottom() == 1 || printTemplate.getTableLockBottom() == 0)),
            "表尾锁定底部,在进行添加时填入值只能为0(不开启)或者1(开启)，请检查!");
    }

    /**
     * Delegates to updateForm, so both entry points behave the same.
     */
    @Override
    @Transactional
    public PrintTemplate update(PrintTemplate printTemplate) {
        return this.updateForm(printTemplate);
    }

    @Override
    @Transactional
    public PrintTemplate updateForm(PrintTemplate printTemplate) {
        // Validation runs before the lookup, so a request without an id, or missing a required
        // field, fails before any query.
        this.updateValidation(printTemplate);
        PrintTemplate currentPrintTemplate =
            printTemplateRepository.findDetailsById(printTemplate.getId());
        // A missing record and a record of another tenant fail with the same message, so records
        // of other tenants look like they don't exist.
        Validate.notNull(currentPrintTemplate, "未发现指定的原始模型对象信");
        Validate.isTrue(Objects.equals(currentPrintTemplate.getTenantCode(), TenantUtils.getTenantCode()),
            "未发现指定的原始模型对象信");
        // Disabling a record stored as enabled is allowed only while more than one template of the
        // requested type is enabled in this tenant. The count includes this record if it is stored
        // as enabled, so with two enabled templates one of them can be disabled.
        if (Objects.equals(printTemplate.getDisableFlag(), PrintTemplateServiceImpl.DB_DATA_PRINT_DISABLE_FLAG)
            && Objects.equals(currentPrintTemplate.getDisableFlag(), PrintTemplateServiceImpl.DB_DATA_PRINT_ENABLE_FLAG)){
            long currentTemplateTypeCount = this.getCurrentTemplateTypeCount(printTemplate.getTemplateValue());
            Validate.isTrue(currentTemplateTypeCount > 1L,
                "在禁用当前打印模板的同时需保证至少有一个当期类型模板处于存在且启用状态，请检查!!");
        }
        // This flag decides two things: whether the old-type guard below runs, and whether
        // checkTemplateDictAndNumber validates the dictionary, the quota and the field sources.
        boolean updateTemplateType = !Objects.equals(printTemplate.getTemplateValue(), currentPrintTemplate.getTemplateValue());
        if (updateTemplateType){
            Map<String, Object> conditions = new HashMap<>(1);
            // The query uses the stored type, not the requested one, because the guard protects
            // the type this record is leaving.
            conditions.put("templateValue", currentPrintTemplate.getTemplateValue());
            // 查询该租户下是否已经存在同类型模板
            List<PrintTemplate> dbPrintTemplates = this.findAllByConditions(conditions);

            // Counts enabled templates of the old type other than this one. For example, if the
            // old type holds this record plus one disabled template, the count is 0 and the type
            // change is rejected.
            long currentTemplateTypeCount = dbPrintTemplates.stream()
                .filter(item -> Objects.equals(item.getDisableFlag(), PrintTemplateServiceImpl.DB_DATA_PRINT_ENABLE_FLAG))
                .filter(item -> !Objects.equals(item.getId(), currentPrintTemplate.getId()))
                .count();
            Validate.isTrue(currentTemplateTypeCount > 0L,
                "在变更打印模板类型的同时需保证至少有一个当期类型模板处于存在且启用状态，请检查!!");
        }

        // When the type is unchanged this passes false, and the method checks nothing.
        this.checkTemplateDictAndNumber(printTemplate, updateTemplateType);

        Date now = new Date();

        // Only the modify fields are stamped. The create account and create time of the loaded
        // record stay as stored.
        currentPrintTemplate.setModifyAccount(SecurityUtils.getUserAccount());
        currentPrintTemplate.setModifyTime(now);

        // Request values replace the loaded entity's fields one by one, nulls included. For
        // example, a null defaultTemplate, deleteFlag or disableFlag in the request is written as
        // null.
        currentPrintTemplate.setExtend1(printTemplate.getExtend1());
        currentPrintTemplate.setExtend2(printTemplate.getExtend2());
        currentPrintTemplate.setExtend3(printTemplate.getExtend3());
        currentPrintTemplate.setExtend4(printTemplate.getExtend4());
        currentPrintTemplate.setExtend5(printTemplate.getExtend5());
        currentPrintTemplate.setExtend6(printTemplate.getExtend6());
        currentPrintTemplate.setExtend7(printTemplate.getExtend7());
        currentPrintTemplate.setExtend8(printTemplate.getExtend8());
        currentPrintTemplate.setExtend9(printTemplate.getExtend9());
        currentPrintTemplate.setExtend10(printTemplate.getExtend10());
        currentPrintTemplate.setExtend11(printTemplate.getExtend11());
        // The tenant again comes from the context. The stored record was already checked to belong
        // to this tenant.
        currentPrintTemplate.setTenantCode(TenantUtils.getTenantCode());
        currentPrintTemplate.setTemplateValue(printTemplate.getTemplateValue());
        currentPrintTemplate.setTemplateName(printTemplate.getTemplateName());
        currentPrintTemplate.setSheetName(printTemplate.getSheetName());
        currentPrintTemplate.setPaperValue(printTemplate.getPaperValue());
        currentPrintTemplate.setPageHeader(printTemplate.getPageHeader());
        currentPrintTemplate.setPageFooterValue(printTemplate.getPageFooterValue());
        currentPrintTemplate.setDefaultTemplate(printTemplate.getDefaultTemplate());
        currentPrintTemplate.setDeleteFlag(printTemplate.getDeleteFlag());
        currentPrintTemplate.setDisableFlag(printTemplate.getDisableFlag());
        currentPrintTemplate.setBatchPrintType(printTemplate.getBatchPrintType());
        currentPrintTemplate.setPrintPageFooter(printTemplate.getPrintPageFooter());
        currentPrintTemplate.setPrintPageHeader(printTemplate.getPrintPageHeader());
        currentPrintTemplate.setTableLockBottom(printTemplate.getTableLockBottom());

        // Flushes the template changes before the field sources are deleted and recreated below.
        printTemplateRepository.saveAndFlush(currentPrintTemplate);

        Set<PrintTemplateFieldSource> templateFieldSources = printTemplate.getPrintTemplateFieldSources();
        // Field sources are replaced only when the request carries a non-empty set. A null or
        // empty set leaves the stored sources unchanged.
        if (!CollectionUtils.isEmpty(templateFieldSources)){
            // 删除原配置
            printTemplateFieldSourceService.batchDeleteByPrintTemplateId(currentPrintTemplate.getId());
            // 新增新配置
            Set<PrintTemplateFieldSource> createPrintTemplateFieldSource = templateFieldSources.stream()
                .map(printTemplateFieldSource -> {
                    PrintTemplate newPrintTemplate = new PrintTemplate();
                    newPrintTemplate.setId(printTemplate.getId());
                    printTemplateFieldSource.setPrintTemplate(newPrintTemplate);
                    // The id is cleared so that every source is inserted as a new row, even if the
                    // caller sent ids of rows just deleted above.
                    printTemplateFieldSource.setId(null);
                    return printTemplateFieldSourceService.create(printTemplateFieldSource);
                })
                .collect(Collectors.toSet());
            // Otherwise the returned entity keeps the field sources it was loaded with.
            currentPrintTemplate.setPrintTemplateFieldSources(createPrintTemplateFieldSource);
        }

        return currentPrintTemplate;
    }

    /**
     * Returns how many templates of the given type in the current tenant have disableFlag 1. For
     * example, with three templates found and two enabled, it returns 2. It returns 0 when none
     * are found.
     */
    private long getCurrentTemplateTypeCount(String templateType){
        Map<String, Object> conditions = new HashMap<>(1);
        conditions.put("templateValue", templateType);
        // 查询该租户下是否已经存在同类型模板
        List<PrintTemplate> dbPrintTemplates = this.findAllByConditions(conditions);
        // 没有找到已存在的同类型模板
        if (CollectionUtils.isEmpty(dbPrintTemplates)){
            return 0L;
        }
        // 处于启用状态的同类型模板数量
        return dbPrintTemplates.stream()
            .map(PrintTemplate::getDisableFlag)
            .filter(disableFlag -> Objects.equals(disableFlag, PrintTemplateServiceImpl.DB_DATA_PRINT_ENABLE_FLAG))
            .count();
    }

    /**
     * Same field rules as createValidation, except that an id is required here and defaultTemplate
     * may be null.
     */
    private void updateValidation(PrintTemplate printTemplate) {

        Validate.isTrue(!StringUtils.isBlank(printTemplate.getId()),
            "修改信息时，当期信息的数据编号（主键）必须有值！");

        Validate.notBlank(printTemplate.getTenantCode(),
            "修改信息时，租户编号不能为空！");
        Validate.notBlank(printTemplate.getTemplateValue(),
            "修改信息时，打印模板类型（字典值）不能为空！");
        Validate.notBlank(printTemplate.getTemplateName(),
            "修改信息时，打印模板名称不能为空！");
        Validate.notBlank(printTemplate.getPaperValue(),
            "修改信息时，打印纸张类型（字典值）不能为空！");

        // Limits here are also strict: a 255-character extend value fails.
        Validate.isTrue((printTemplate.getExtend1() == null || printTemplate.getExtend1().length() < 255),
            "扩展字段1,在进行修改时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend2() == null || printTemplate.getExtend2().length() < 255),
            "扩展字段2,在进行修改时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend3() == null || printTemplate.getExtend3().length() < 255),
            "扩展字段3,在进行修改时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend4() == null || printTemplate.getExtend4().length() < 255),
            "扩展字段4,在进行修改时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend5() == null || printTemplate.getExtend5().length() < 255),
            "扩展字段5,在进行修改时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend6() == null || printTemplate.getExtend6().length() < 255),
            "扩展字段6,在进行修改时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getExtend7() == null || printTemplate.getExtend7().length() < 255),
            "扩展字段7,在进行修改时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getTenantCode() == null || printTemplate.getTenantCode().length() < 64),
            "租户编号,在进行添加时填入值超过了限定长度(%s)，请检查!", 64);
        Validate.isTrue((printTemplate.getTemplateValue() == null || printTemplate.getTemplateValue().length() < 255),
            "打印模板类型（字典值）,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getTemplateName() == null || printTemplate.getTemplateName().length() < 32),
            "打印模板名称,在进行添加时填入值超过了限定长度(%s)，请检查!", 32);
        Validate.isTrue((printTemplate.getPaperValue() == null || printTemplate.getPaperValue().length() < 255),
            "打印纸张类型（字典值）,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getPageHeader() == null || printTemplate.getPageHeader().length() < 32),
            "页眉,在进行添加时填入值超过了限定长度(%s)，请检查!", 32);
        Validate.isTrue((printTemplate.getSheetName() == null || printTemplate.getSheetName().length() < 32),
            "打印模板标题,在进行添加时填入值超过了限定长度(%s)，请检查!", 32);
        Validate.isTrue((printTemplate.getPageFooterValue() == null || printTemplate.getPageFooterValue().length() < 255),
            "页脚（字典的类型编号）,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getBatchPrintType() == null || printTemplate.getBatchPrintType().length() < 255),
            "单据批量打印设置字典值,在进行添加时填入值超过了限定长度(%s)，请检查!", 255);
        Validate.isTrue((printTemplate.getPrintPageHeader() == null || (printTemplate.getPrintPageHeader() == 1 || printTemplate.getPrintPageHeader() == 0)),
            "每页打印表头,在进行添加时填入值只能为0(不开启)或者1(开启)，请检查!");
        Validate.isTrue((printTemplate.getPrintPageFooter() == null || (printTemplate.getPrintPageFooter() == 1 || printTemplate.getPrintPageFooter() == 0)),
            "每页打印表尾,在进行添加时填入值只能为0(不开启)或者1(开启)，请检查!");
        Validate.isTrue((printTemplate.getTableLockBottom() == null || (printTemplate.getTableLockBottom() == 1 || printTemplate.getTableLockBottom() == 0)),
            "表尾锁定底部,在进行添加时填入值只能为0(不开启)或者1(开启)，请检查!");
    }

    /**
     * 检查 模板类型是否是字典的值 && 同类型模板数量 && 字段源是否是模板类型字典中的值
     */
    private void checkTemplateDictAndNumber(PrintTemplate printTemplate, boolean checkDictCode) {
        // All checks sit inside this branch, so with false the method returns without any query.
        if (checkDictCode){
            // The template type must equal the dictValue of some item in the templateTypeCode
            // dictionary. The first match is enough.
            DictItemVo templateDictItem =
                dictItemService.findItemsByCode(PrintTemplateServiceImpl.PRINT_TEMPLATE_TYPE_DICT_CODE).stream()
                    .filter(dictItemVo -> Objects.equals(printTemplate.getTemplateValue(), dictItemVo.getDictValue()))
                    .findFirst().orElse(null);
            Validate.notNull(templateDictItem, "模板类型在系统中不存在，请检查!!");

            Map<String, Object> conditions = new HashMap<>(1);
            conditions.put("templateValue", printTemplate.getTemplateValue());
            // 查询该租户下是否已经存在同类型模板
            List<PrintTemplate> dbPrintTemplates = this.findAllByConditions(conditions);
            // Counts every template of this type in the tenant. With 4 existing, 4 < 5 passes;
            // with 5, the request is rejected. On a type change the record itself is still stored
            // under its old type, so it is not counted here.
            Validate.isTrue((dbPrintTemplates.size() < PrintTemplateServiceImpl.PRINT_TEMPLATE_MAX_CREATE_NUMBER),
                "同类型打印模板目前最多支持 %s 个，请检查!!", PrintTemplateServiceImpl.PRINT_TEMPLATE_MAX_CREATE_NUMBER);

            // 查询 模板类型对应的数据源字典分类
            DictCategoryVo dictCategoryItems = dictCategoryService.findDetailsByCateCode(printTemplate.getTemplateValue());
            Validate.isTrue(Objects.nonNull(dictCategoryItems) && !CollectionUtils.isEmpty(dictCategoryItems.getDicts()),
                "模板类型的数据源在系统中不存在，请检查!!");

            // 数据字段源 非空
            Set<PrintTemplateFieldSource> templateFieldSources = printTemplate.getPrintTemplateFieldSources();
            // A type change or a new template must bring at least one field source. This also
            // keeps the allMatch below from passing on an empty set.
            Validate.isTrue(!CollectionUtils.isEmpty(templateFieldSources),
                "添加或更换打印模板时，数据字段源不能没有字段源");

            // 检查该模板的数据字段源集合 在对应模板类型字典中是否存在
            Set<String> templateFieldDictItems = dictCategoryItems.getDicts().stream()
                .flatMap(dictVo ->
                    dictVo.getDictItems().stream()
                        .map(dictItemVo -> this.getDictItemJoinStr(dictVo.getDictCode(), dictItemVo.getDictValue()))
                )
                .collect(Collectors.toSet());

            // Each field source must match a pair in the category. For example, a source with
            // dictCode order and dictValue 1 passes only if dictionary order in this category has
            // an item with value 1.
            boolean exist = templateFieldSources.stream()
                .allMatch(fieldSource -> templateFieldDictItems.contains(
                    this.getDictItemJoinStr(fieldSource.getDictCode(), fieldSource.getDictValue())));
            Validate.isTrue(exist, "模板类型字段源在系统中不存在，请检查!!");
        }

    }

    /**
     * The key is the code length, a colon, the code and the value, so ("order", "1") gives
     * "5:order1" and distinct pairs never share a key. Both the dictionary side and the field-source side build their keys
     * through this method, so the two sides always compare in the same form.
     */
    private String getDictItemJoinStr(String dictCode, String dictValue){
        return StringUtils.join(StringUtils.length(dictCode), ":", dictCode, dictValue);
    }

    /**
     * A blank id returns null without a query. Unlike updateForm, this does no tenant check.
     */
    @Override
    public PrintTemplate findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return printTemplateRepository.findDetailsById(id);
    }

    /**
     * A blank id returns null without a query. An unknown id also yields null through orElse.
     */
    @Override
    public PrintTemplate findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }

        return printTemplateRepository
            .findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws. An unknown id, or one belonging to another tenant, returns quietly
        // without deleting anything.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        PrintTemplate current = this.findById(id);
        if (current != null && Objects.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
            // For example, if this record is enabled and is its type's only enabled template, the
            // count is 1 and 1 > 1 fails, so the delete is rejected.
            long currentTemplateTypeCount = this.getCurrentTemplateTypeCount(current.getTemplateValue());
            // Deleting an enabled record needs at least two enabled templates of the type; deleting
            // a disabled one needs at least one. Field sources are removed before the template row.
            long minTemplateTypeCount = Objects.equals(current.getDisableFlag(), PrintTemplateServiceImpl.DB_DATA_PRINT_ENABLE_FLAG) ? 1L : 0L;
            Validate.isTrue(currentTemplateTypeCount > minTemplateTypeCount,
                "在删除当前打印模板的同时需保证至少有一个当期类型模板存在，请检查!!");
            // 删除 打印模板字段源
            printTemplateFieldSourceService.batchDeleteByPrintTemplateId(current.getId());
            // Removes the row through the repository, which deletes it rather than setting
            // deleteFlag.
            printTemplateRepository.delete(current);
        }
    }

    /**
     * 根据指定条件直接查询对应的参数实体信息
     *
     * @param conditions 参数信息
     * @return 返回的数据实体信息集合<code>List</code>形式
     */
    @Override
    public List<PrintTemplate> findAllByConditions(Map<String, Object> conditions) {
        // A null map is replaced by a new one. Otherwise the caller's own map is changed:
        // tenantCode is put into it, overwriting any tenantCode the caller set, so every result is
        // limited to the current tenant.
        conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());
        conditions.put("tenantCode", TenantUtils.getTenantCode());
        return printTemplateRepository.findAllByConditions(conditions);
    }

    /**
     * 根据指定条件直接查询对应的参数实体信息
     *
     * @param pageable 分页信息
     * @param paramMap 参数信息
     * @return 返回的分页信息，根据paramMap封装
     */
    @Override
    public Page<PrintTemplate> findByConditions(Pageable pageable, Map<String, Object> paramMap) {
        // The caller's parameters are copied only when present. The tenant code is added after
        // them, so every page is requested for the current tenant.
        InvokeParams invokeParams = new InvokeParams();
        if (!CollectionUtils.isEmpty(paramMap)){
            invokeParams.putInvokeParams(paramMap);
        }
        invokeParams.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        return printTemplateRepository.queryPage(pageable, invokeParams);
    }
}
