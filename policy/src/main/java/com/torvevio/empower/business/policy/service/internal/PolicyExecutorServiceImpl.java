/*
 * Stores policy executors together with the Groovy scripts they run and their variables. On create
 * and update the script text arrives in the executor's script field. It is saved through the
 * script service under the name "script_" plus the executor code, and the field is then
 * overwritten with that name. Writes are checked first by a private validator, which rejects an
 * executor code that another record already uses. Lookups return null for a blank id or code
 * instead of failing.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.entity.PolicyExecutor;
import com.torvevio.empower.business.policy.entity.PolicyExecutorVar;
import com.torvevio.empower.business.policy.repository.PolicyExecutorRepository;
import com.torvevio.empower.business.policy.service.PolicyExecutorService;
import com.torvevio.empower.business.policy.service.PolicyExecutorVarService;
import com.torvevio.platform.script.event.ScriptVo;
import com.torvevio.platform.script.service.ScriptVoService;

import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("PolicyExecutorServiceImpl")
public class PolicyExecutorServiceImpl implements PolicyExecutorService {

	@Autowired
	private PolicyExecutorRepository policyExecutorRepository;
	@Autowired
	private PolicyExecutorVarService policyExecutorVarService;
	/**
	 * Holds the script bodies, which are stored apart from the executor row and matched to it only
	 * by the derived name.
	 */
	@Autowired
	private ScriptVoService scriptService;

	@Override
	@Transactional
	public PolicyExecutor create(PolicyExecutor policyExecutor) {
		return this.createForm(policyExecutor);
	}

	@Override
	@Transactional
	public PolicyExecutor createForm(PolicyExecutor policyExecutor) {

		// The name comes from the code alone; for example, code "A01" gives "script_A01", so a new
		// code means a new script name.
		String scriptName = "script_" + policyExecutor.getExecutorCode();
		createValidation(policyExecutor);
		ScriptVo scriptVo = new ScriptVo();
		scriptVo.setDescription("策略类型执行器：" + policyExecutor.getExecutorName() + "的脚本执行执行信息");
		scriptVo.setLanguage("groovy");
		scriptVo.setName(scriptName);
		// The script is created before the executor is saved, while getScript() still holds the
		// script body rather than a name.
		scriptService.create(scriptVo, policyExecutor.getScript());
		policyExecutor.setScript(scriptName);
		// The executor is saved before its variables, so each variable points at a persisted
		// parent.
		policyExecutorRepository.save(policyExecutor);
		Set<PolicyExecutorVar> vars = policyExecutor.getPolicyExecutorVars();
		if (!CollectionUtils.isEmpty(vars)) {
			for (PolicyExecutorVar var : vars) {
				var.setPolicyExecutor(policyExecutor);
				policyExecutorVarService.create(var);
			}
		}
		return policyExecutor;
	}

	private void createValidation(PolicyExecutor policyExecutor) {
		Validate.notNull(policyExecutor, "进行当前操作时，信息对象必须传入!!");
		// A new record must arrive without an id; the reset below turns a whitespace-only id into
		// null so the repository assigns one.
		Validate.isTrue(StringUtils.isBlank(policyExecutor.getId()),
				"添加信息时，当期信息的数据编号（主键）不能有值！");
		policyExecutor.setId(null);
		Validate.notBlank(policyExecutor.getExecutorCode(), "添加信息时，执行器编码不能为空！");
		Validate.notBlank(policyExecutor.getExecutorName(), "添加信息时，执行器名称不能为空！");
		Validate.notBlank(policyExecutor.getExpression(), "添加信息时，表达式不能为空！");
		Validate.notBlank(policyExecutor.getScript(), "添加信息时，对应的脚本内容编号不能为空！");
		// The limit is strict: 254 characters pass and 255 fail.
		Validate.isTrue(policyExecutor.getExecutorCode() == null ||
				policyExecutor.getExecutorCode().length() < 255,
				"执行器编码,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(policyExecutor.getExecutorName() == null || 
				policyExecutor.getExecutorName().length() < 255,
				"执行器名称,在进行添加时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(policyExecutor.getExpression() == null ||
				policyExecutor.getExpression().length() < 255,
				"表达式,在进行添加时填入值超过了限定长度(255)，请检查!");
		// Codes must be unique across executors; this lookup cannot return null merely because the
		// code is blank, since notBlank has already rejected a blank code.
		PolicyExecutor currentPolicyExecutor = findByExecutorCode(policyExecutor.getExecutorCode());
		Validate.isTrue(currentPolicyExecutor == null, "执行器编码已存在,请检查");
	}

	@Override
	@Transactional
	public PolicyExecutor update(PolicyExecutor policyExecutor) {
		return this.updateForm(policyExecutor);
	}

	@Override
	@Transactional
	public PolicyExecutor updateForm(PolicyExecutor policyExecutor) {

		//判断更新数据是否合法
		this.updateValidation(policyExecutor);
		String currentId = policyExecutor.getId();
		// Missing ids are rejected here with a validation error instead of being created.
		Optional<PolicyExecutor> op_currentPolicyExecutor = policyExecutorRepository.findById(currentId);
		PolicyExecutor currentPolicyExecutor = op_currentPolicyExecutor.orElse(null);
		currentPolicyExecutor = Validate.notNull(currentPolicyExecutor, "未发现指定的原始模型对象信");

		String scriptName = "script_" + policyExecutor.getExecutorCode();
		// The lookup uses the possibly changed new code. When the code changes, a script under the
		// new name is created, and the one under the old name is left as it is.
		ScriptVo scriptObject = scriptService.findByName(scriptName);
		// 脚本不存在时新建，存在时更新内容
		if (scriptObject == null) {
			ScriptVo currentScript = new ScriptVo();
			currentScript.setDescription("策略类型执行器：" + policyExecutor.getExecutorName() + "的脚本执行执行信息");
			currentScript.setLanguage("groovy");
			currentScript.setName(scriptName);
			scriptService.create(currentScript, policyExecutor.getScript());

		} else {
			scriptService.update(scriptObject, policyExecutor.getScript());
		}
		currentPolicyExecutor.setExecutorCode(policyExecutor.getExecutorCode());
		currentPolicyExecutor.setExecutorName(policyExecutor.getExecutorName());
		currentPolicyExecutor.setExpression(policyExecutor.getExpression());
		currentPolicyExecutor.setScript(scriptName);
		// Only code, name, expression and script name are copied onto the loaded record; other
		// fields keep their stored values.
		policyExecutorRepository.saveAndFlush(currentPolicyExecutor);
		// Variables are replaced wholesale: every stored variable of this executor is deleted,
		// then the submitted set is recreated. An empty or null set leaves the executor with none.
		policyExecutorVarService.deleteByExecutor(policyExecutor.getId());
		Set<PolicyExecutorVar> vars = policyExecutor.getPolicyExecutorVars();
		if (!CollectionUtils.isEmpty(vars)) {
			for (PolicyExecutorVar var : vars) {
				var.setPolicyExecutor(policyExecutor);
				policyExecutorVarService.create(var);
			}
		}

		return currentPolicyExecutor;
	}

	private void updateValidation(PolicyExecutor policyExecutor) {
		Validate.isTrue(!StringUtils.isBlank(policyExecutor.getId()),
				"修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(policyExecutor.getExecutorCode(), "修改信息时，执行器编码不能为空！");
		Validate.notBlank(policyExecutor.getExecutorName(), "修改信息时，执行器名称不能为空！");
		Validate.notBlank(policyExecutor.getExpression(), "修改信息时，表达式不能为空！");
		Validate.notBlank(policyExecutor.getScript(), "修改信息时，对应的脚本内容编号不能为空！");
		PolicyExecutor currentForExecutorCode = findByExecutorCode(policyExecutor.getExecutorCode());
		// A matching code is allowed only when it belongs to the record being updated, so saving
		// without renaming passes.
		Validate.isTrue(currentForExecutorCode == null ||
				StringUtils.equals(currentForExecutorCode.getId(),
						policyExecutor.getId()), "执行器编码已存在,请检查");
		Validate.isTrue(policyExecutor.getExecutorCode() == null ||
				policyExecutor.getExecutorCode().length() < 255,
				"执行器编码,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(policyExecutor.getExecutorName() == null ||
				policyExecutor.getExecutorName().length() < 255,
				"执行器名称,在进行修改时填入值超过了限定长度(255)，请检查!");
		Validate.isTrue(policyExecutor.getExpression() == null ||
				policyExecutor.getExpression().length() < 255,
				"表达式,在进行修改时填入值超过了限定长度(255)，请检查!");
	}

	@Override
	public PolicyExecutor findDetailsById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// Calls a separate repository query from findById below; both return null for a blank id.
		return policyExecutorRepository.findDetailsById(id);
	}

	@Override
	public PolicyExecutor findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		return policyExecutorRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		PolicyExecutor current = this.findById(id);
		// An id with no record is ignored, so deleting twice does not fail.
		if (current != null) {
			policyExecutorRepository.delete(current);
		}
	}

	@Override
	public PolicyExecutor findByExecutorCode(String executorCode) {
		if (StringUtils.isBlank(executorCode)) {
			return null;
		}
		return policyExecutorRepository.findByExecutorCode(executorCode);
	}
}
