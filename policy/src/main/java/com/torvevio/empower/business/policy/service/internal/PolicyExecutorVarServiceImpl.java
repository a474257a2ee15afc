/*
 * Validates and stores executor variables through one repository. Create requires an empty id and
 * clears it before saving. Update loads the stored row by id, copies over the name, type and
 * executor link, and flushes. Deletion works on one id or on all variables of an executor, and the
 * lookups return null or an empty list for blank keys.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.entity.PolicyExecutorVar;
import com.torvevio.empower.business.policy.repository.PolicyExecutorVarsRepository;
import com.torvevio.empower.business.policy.service.PolicyExecutorVarService;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("PolicyExecutorVarsServiceImpl")
public class PolicyExecutorVarServiceImpl implements PolicyExecutorVarService {

	@Autowired
	private PolicyExecutorVarsRepository policyExecutorVarRepository;

	@Override
	@Transactional
	public PolicyExecutorVar create(PolicyExecutorVar policyExecutorVars) {
		// Delegates to createForm, so both entry points share the same validation and the same
		// transaction.
		return this.createForm(policyExecutorVars);
	}

	@Override
	@Transactional
	public PolicyExecutorVar createForm(PolicyExecutorVar policyExecutorVars) {
		createValidation(policyExecutorVars);
		// The argument itself is returned after saving, not the value that save returns.
		policyExecutorVarRepository.save(policyExecutorVars);
		return policyExecutorVars;
	}

	private void createValidation(PolicyExecutorVar policyExecutorVars) {
		Validate.notNull(policyExecutorVars, "进行当前操作时，信息对象必须传入!!");
		Validate.isTrue(StringUtils.isBlank(policyExecutorVars.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
		// A blank id has passed the check above. Clearing it turns "" or whitespace into null, so
		// the row is inserted as new.
		policyExecutorVars.setId(null);
		Validate.notBlank(policyExecutorVars.getVariableName(), "添加信息时，变量名不能为空！");
		// The variable type is checked only for null, while the name must also be non-blank.
		Validate.notNull(policyExecutorVars.getVariableType(), "添加信息时，变量类型不能为空！");
		// "< 255" allows at most 254 characters.
		Validate.isTrue(policyExecutorVars.getVariableName() == null
				|| policyExecutorVars.getVariableName().length() < 255,
				"变量名,在进行添加时填入值超过了限定长度(255)，请检查!");

	}

	@Override
	@Transactional
	public PolicyExecutorVar update(PolicyExecutorVar policyExecutorVars) {
		return this.updateForm(policyExecutorVars);
	}

	@Override
	@Transactional
	public PolicyExecutorVar updateForm(PolicyExecutorVar policyExecutorVars) {

		// 判断更新数据是否合法
		this.updateValidation(policyExecutorVars);
		String currentId = policyExecutorVars.getId();
		// The id is non-blank here because updateValidation has already passed.
		Optional<PolicyExecutorVar> op_currentPolicyExecutorVars = policyExecutorVarRepository.findById(currentId);
		PolicyExecutorVar currentPolicyExecutorVars = op_currentPolicyExecutorVars.orElse(null);
		// Throws when no row exists for the given id.
		currentPolicyExecutorVars = Validate.notNull(currentPolicyExecutorVars, "未发现指定的原始模型对象信");

		// Only these three fields are copied, so any other field of the input is ignored on
		// update.
		currentPolicyExecutorVars.setVariableName(policyExecutorVars.getVariableName());
		currentPolicyExecutorVars.setVariableType(policyExecutorVars.getVariableType());
		// The executor link is replaced by whatever the input holds, including null.
		currentPolicyExecutorVars.setPolicyExecutor(policyExecutorVars.getPolicyExecutor());
		policyExecutorVarRepository.saveAndFlush(currentPolicyExecutorVars);
		return currentPolicyExecutorVars;
	}

	private void updateValidation(PolicyExecutorVar policyExecutorVars) {
		// The argument is not checked for null, so a null input fails with a NullPointerException
		// from getId rather than with a validation message.
		Validate.isTrue(!StringUtils.isBlank(policyExecutorVars.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
		Validate.notBlank(policyExecutorVars.getVariableName(), "修改信息时，变量名不能为空！");
		Validate.notNull(policyExecutorVars.getVariableType(), "修改信息时，变量类型不能为空！");
		Validate.isTrue(policyExecutorVars.getVariableName() == null
				|| policyExecutorVars.getVariableName().length() < 255,
				"变量名,在进行修改时填入值超过了限定长度(255)，请检查!");

	}

	@Override
	public List<PolicyExecutorVar> findDetailsByPolicyExecutor(String policyExecutor) {
		// The parameter holds an executor key, so a blank key skips the query.
		if (StringUtils.isBlank(policyExecutor)) {
			// Blank input gives an empty list, never null.
			return Lists.newArrayList();
		}
		return policyExecutorVarRepository.findDetailsByPolicyExecutor(policyExecutor);
	}

	@Override
	public PolicyExecutorVar findById(String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		// A blank id and an id with no row both give null.
		return policyExecutorVarRepository.findById(id).orElse(null);
	}

	@Override
	@Transactional
	public void deleteById(String id) {
		Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
		PolicyExecutorVar current = this.findById(id);
		// Deleting an unknown id is a no-op. A blank id throws.
		if (current != null) {
			policyExecutorVarRepository.delete(current);
		}
	}

	@Override
	@Transactional
	public void deleteByExecutor(String executorId) {
		// Deletes every variable of one executor in bulk. The executor update calls this before it
		// re-creates the variables.
		Validate.notBlank(executorId, "进行删除时，必须给定策略类型执行器的编号信息!!");
		// Unlike deleteById, no lookup runs first, so nothing confirms that the executor exists
		// before the delete.
		this.policyExecutorVarRepository.deleteByExecutor(executorId);
	}
}
