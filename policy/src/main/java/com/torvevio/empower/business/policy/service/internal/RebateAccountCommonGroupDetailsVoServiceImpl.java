/*
 * Looks up the grouped common rebate amounts for one rebate account and turns the first row of a
 * raw repository query into a value object, deriving the total as available plus used. Returns
 * null when the id is blank or the query yields no rows.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.repository.RebateAccountCommonDetailsRepository;
import com.torvevio.empower.business.policy.service.RebateAccountCommonGroupDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountCommonGroupDetailsVo;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("_RebateAccountCommonGroupDetailsVoServiceImpl")
public class RebateAccountCommonGroupDetailsVoServiceImpl implements RebateAccountCommonGroupDetailsVoService {

	@Autowired
	private RebateAccountCommonDetailsRepository rebateAccountCommonDetailsRepository;
	
	@Override
	public RebateAccountCommonGroupDetailsVo findByGroupRebateAccountId(String rebateAccountId) {
		if(StringUtils.isBlank(rebateAccountId)) {
			return null;
		}
		
		// Each row is read by position: column 0 is the account id, 1 the available amount and 2
		// the used amount; only the first row is used.
		Object[][] result = rebateAccountCommonDetailsRepository.findByGroupRebateAccountId(rebateAccountId);
		if(result == null || result.length == 0) {
			return null;
		}
		
		Object[] resultItem = result[0];
		RebateAccountCommonGroupDetailsVo rebateAccountCommonGroupDetail = new RebateAccountCommonGroupDetailsVo();
		
		rebateAccountCommonGroupDetail.setRebateAccountId(resultItem[0] == null ? "" : resultItem[0].toString());
		BigDecimal availableAmount = resultItem[1] == null ? BigDecimal.ZERO : (BigDecimal) resultItem[1];
		rebateAccountCommonGroupDetail.setAvailableAmount(availableAmount);
		BigDecimal usedAmount = resultItem[2] == null ? BigDecimal.ZERO : (BigDecimal) resultItem[2];
		rebateAccountCommonGroupDetail.setUsedAmount(usedAmount);
		// Null amounts were already replaced by zero, so the sum never sees null; for example
		// available 30.00 and used 20.00 give a total of 50.00.
		rebateAccountCommonGroupDetail.setTotalAmount(availableAmount.add(usedAmount));
		
		return rebateAccountCommonGroupDetail;
	}

}
