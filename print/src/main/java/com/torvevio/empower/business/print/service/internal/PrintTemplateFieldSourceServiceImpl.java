/*
 * Maintains PrintTemplateFieldSource rows through the repository. Creation stamps audit fields,
 * tenant and flags from the current user and tenant context, then validates and saves; update
 * loads the stored row and copies only line number, sort order and disable flag onto it; deletion
 * removes all field sources of one template at once. create and update simply delegate to
 * createForm and updateForm, inside the same javax transaction.
 */
package com.torvevio.empower.business.print.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.print.entity.PrintTemplateFieldSource;
import com.torvevio.empower.business.print.repository.PrintTemplateFieldSourceRepository;
import com.torvevio.empower.business.print.service.PrintTemplateFieldSourceService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Date;
import java.util.Objects;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("PrintTemplateFieldSourceServiceImpl")
public class PrintTemplateFieldSourceServiceImpl implements PrintTemplateFieldSourceService {

	@Autowired
	private PrintTemplateFieldSourceRepository printTemplateFieldSourceRepository;
	
	@Override
	@Transactional
	public PrintTemplateFieldSource create(PrintTemplateFieldSource printTemplateFieldSource) {
		return this.createForm(printTemplateFieldSource);
	}
	
	@Override
	@Transactional
	public PrintTemplateFieldSource createForm(PrintTemplateFieldSource printTemplateFieldSource) {
		Date now = new Date();
		printTemplateFieldSource.setCreateAccount(SecurityUtils.getUserAccount());
		printTemplateFieldSource.setCreateTime(now);
		printTemplateFieldSource.setModifyAccount(SecurityUtils.getUserAccount());
		printTemplateFieldSource.setModifyTime(now);
		printTemplateFieldSource.setTenantCode(TenantUtils.getTenantCode());
		// Anything other than 1 is normalised to 0, e.g. null, 0 or 5 all become 0 while 1 stays
		// 1.
		if(Objects.isNull(printTemplateFieldSource.getDisableFlag()) || printTemplateFieldSource.getDisableFlag()!=1) {
			printTemplateFieldSource.setDisableFlag(0);
		}
		printTemplateFieldSource.setDeleteFlag(0);
		// Validation runs after stamping, so the tenantCode checks test the value taken from
		// TenantUtils, not anything the caller supplied.
		this.createValidation(printTemplateFieldSource);
		printTemplateFieldSourceRepository.save(printTemplateFieldSource);
		return printTemplateFieldSource;
	}
	
	private void createValidation(PrintTemplateFieldSource printTemplateFieldSource) {
		Validate.notNull(printTemplateFieldSource, "进行当前操作时，信息对象必须传入!!");
		// The caller must not supply an id; clearing it afterwards also turns a whitespace-only id
		// such as " " into null before save.
		Validate.isTrue(StringUtils.isBlank(printTemplateFieldSource.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		printTemplateFieldSource.setId(null);
		Validate.notBlank(printTemplateFieldSource.getTenantCode(), "添加信息时，租户编号不能为空！");
		Validate.notNull(printTemplateFieldSource.getPrintTemplate(), "添加信息时，打印模板表编码不能为空！");
		Validate.notBlank(printTemplateFieldSource.getDictKey(), "添加信息时，字典详情名称(此字典包含：打印设置，表头表尾布局，表头，表尾，表体字段等功能)不能为空！");
		Validate.notBlank(printTemplateFieldSource.getDictCode(), "添加信息时，字典编号(此字典包含：打印设置，表头表尾布局，表头，表尾，表体字段等功能)不能为空！");
		Validate.notBlank(printTemplateFieldSource.getDictValue(), "添加信息时，字典值(此字典值为打印方式，表头表尾布局，表头，表尾，表体字段设置等字典的详情值)，字典编号(dictCode)+字典值(dictValue)定位一个设置项明细不能为空！");
		Validate.notNull(printTemplateFieldSource.getLineNo(), "添加信息时，字段展示顺序行号不能为空！");
		// The limits use a strict less-than, so 63 characters is the longest accepted value and a
		// 64-character tenantCode, dictKey, dictCode or dictValue is rejected.
		Validate.isTrue(printTemplateFieldSource.getTenantCode()==null || (printTemplateFieldSource.getTenantCode()!=null && printTemplateFieldSource.getTenantCode().length()<64), "租户编号,在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(printTemplateFieldSource.getDictKey()==null || (printTemplateFieldSource.getDictKey()!=null && printTemplateFieldSource.getDictKey().length()<64), "字典详情名称(此字典包含：打印设置，表头表尾布局，表头，表尾，表体字段等功能),在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(printTemplateFieldSource.getDictCode()==null || (printTemplateFieldSource.getDictCode()!=null && printTemplateFieldSource.getDictCode().length()<64), "字典编号(此字典包含：打印设置，表头表尾布局，表头，表尾，表体字段等功能),在进行添加时填入值超过了限定长度(64)，请检查!");
		Validate.isTrue(printTemplateFieldSource.getDictValue()==null || (printTemplateFieldSource.getDictValue()!=null && printTemplateFieldSource.getDictValue().length()<64), "字典值(此字典值为打印方式，表头表尾布局，表头，表尾，表体字段设置等字典的详情值)，字典编号(dictCode)+字典值(dictValue)定位一个设置项明细,在进行添加时填入值超过了限定长度(64)，请检查!");
	}


	@Override
	@Transactional
	public PrintTemplateFieldSource update(PrintTemplateFieldSource printTemplateFieldSource) {
		return this.updateForm(printTemplateFieldSource);
	}
	
	@Override
	@Transactional
	public PrintTemplateFieldSource updateForm(PrintTemplateFieldSource printTemplateFieldSource) {
		this.updateValidation(printTemplateFieldSource);
		// Works on the stored entity, so dictKey, dictCode, dictValue, printTemplate and
		// tenantCode keep their saved values whatever the input carries.
		PrintTemplateFieldSource currentPrintTemplateFieldSource = printTemplateFieldSourceRepository.findById(printTemplateFieldSource.getId()).orElse(null);
		Validate.notNull(currentPrintTemplateFieldSource, "未发现指定的原始模型对象信");
		Date now = new Date();
		currentPrintTemplateFieldSource.setModifyAccount(SecurityUtils.getUserAccount());
		currentPrintTemplateFieldSource.setModifyTime(now);
		currentPrintTemplateFieldSource.setLineNo(printTemplateFieldSource.getLineNo());
		currentPrintTemplateFieldSource.setSortBy(printTemplateFieldSource.getSortBy());
		// Copied as given, including null, without the 0/1 normalisation that createForm applies.
		currentPrintTemplateFieldSource.setDisableFlag(printTemplateFieldSource.getDisableFlag());
		// Flushing writes the change immediately, so database errors surface inside this call
		// rather than at commit.
		printTemplateFieldSourceRepository.saveAndFlush(currentPrintTemplateFieldSource);
		return currentPrintTemplateFieldSource;
	}
	
	private void updateValidation(PrintTemplateFieldSource printTemplateFieldSource) {
		// Only the id and lineNo are required for an update; the other copied fields may be null.
		Validate.isTrue(!StringUtils.isBlank(printTemplateFieldSource.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notNull(printTemplateFieldSource.getLineNo(), "修改信息时，字段展示顺序行号不能为空！");
	}
	
	@Override
	public PrintTemplateFieldSource findById(String id) {
		// Blank ids short-circuit to null instead of reaching the repository.
		if(StringUtils.isBlank(id)) {
			return null;
		}
		return printTemplateFieldSourceRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void batchDeleteByPrintTemplateId(String printTemplateId) {
		// Per commons-lang, a null id throws NullPointerException and an empty or whitespace id
		// throws IllegalArgumentException.
		Validate.notBlank(printTemplateId, "进行删除时，必须给定模板主键信息!!");
		 // Loads through the fetch-join query; an empty result skips the delete entirely without
		 // error.
		 Set<PrintTemplateFieldSource> fieldSource = printTemplateFieldSourceRepository.findDetailsByPrintTemplate(printTemplateId);
		 if(!CollectionUtils.isEmpty(fieldSource)) {
			 // deleteInBatch removes the whole set in one delete statement rather than deleting
			 // entity by entity, and the flush then pushes pending changes to the database before
			 // the method returns.
			 printTemplateFieldSourceRepository.deleteInBatch(fieldSource);
			 printTemplateFieldSourceRepository.flush();
		 }
	}
}
