/*
 * Gives a new return its first status and its return code. automaticValidate accepts only returns
 * whose status is still null. action moves the return to the BeReviewed target and builds the code
 * from the TH prefix, today's date and a per-tenant counter read from Redis. It then saves with a
 * flush and logs the change with null as the previous status.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.repository.ReturnInfoRepository;
import com.torvevio.empower.business.payment.service.PaymentInfoService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(value = "returnToBeReviewedRoamStrategy")
public class ReturnToBeReviewedRoamStrategy extends ReturnAbstractLoggedAbleStrategy implements ReturnRoamStrategy {

	private static final String RETURN_CODE_PREFIX = "TH";

	@Autowired
	private RedisMutexService redisMutexService;
	@Autowired
	private ReturnInfoRepository returnInfoRepository;
	@Autowired
	private PaymentInfoService paymentInfoService;
	@Override
	public ReturnStrategyEvent manualValidate() {
		return ReturnStrategyEvent.BeReviewed;
	}

	@Override
	public Boolean automaticValidate(ReturnInfo returnInfo) {
		if (returnInfo.getReturnStatus() != null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	@Transactional
	public void action(ReturnInfo returnInfo) {
		// A return already at BeReviewed is left alone, so the counter is not advanced and no
		// second code is given. Any other non-null status is still overwritten.
		if (returnInfo.getReturnStatus() != null && returnInfo.getReturnStatus().equals(ReturnStrategyEvent.BeReviewed.getEventTarget())) {
			return;
		}
		//获取当前日期
		Date now = new Date();
		// A new SimpleDateFormat on each call avoids sharing a formatter that is not thread-safe.
		// The date uses the JVM default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");//设置日期格式
		String datecode= dateFormat.format(now);
		returnInfo.setReturnStatus(ReturnStrategyEvent.BeReviewed.getEventTarget());
		/* 退货单号生成规则：
		 *
		 * <pre>
		 *   TH前缀 + 日期 + 六位流水值
		 * </pre>
		 */
		String tenantCode = TenantUtils.getTenantCode();
		// The key is TH_ plus the tenant code, so each tenant has its own counter. The key does
		// not contain the date.
		String codeUnKey=StringUtils.join(new String[]{ReturnToBeReviewedRoamStrategy.RETURN_CODE_PREFIX, "_", tenantCode});//生成key

		// 通过Redis自增获取流水值
		String atomicNumberValue = this.redisMutexService.getAndIncrement(codeUnKey, 1L, 6, 25, TimeUnit.HOURS);
		// Following the rule above, a counter value of 000042 gives TH, then the eight-digit date,
		// then 000042.
		String returnCode = StringUtils.join(new String[]{ReturnToBeReviewedRoamStrategy.RETURN_CODE_PREFIX,datecode, atomicNumberValue});
		returnInfo.setReturnCode(returnCode);

		returnInfoRepository.saveAndFlush(returnInfo);
		super.logged(returnInfo.getId(),  null, returnInfo.getReturnStatus());
	}
}
