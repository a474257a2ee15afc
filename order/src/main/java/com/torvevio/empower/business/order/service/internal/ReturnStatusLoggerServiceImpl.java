/*
 * Records status transitions of a return order. create builds a log entry holding the previous and
 * new status, the operator account and the current time, linked to a ReturnInfo that carries only
 * the given id. It then validates and saves the entry through createForm. findDetailsByReturnInfo
 * reads the entries for a return id.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.entity.ReturnStatusLogger;
import com.torvevio.empower.business.order.repository.ReturnStatusLoggerRepository;
import com.torvevio.empower.business.order.service.ReturnStatusLoggerService;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("_ReturnStatusLoggerServiceImpl")
public class ReturnStatusLoggerServiceImpl implements ReturnStatusLoggerService {


  @Autowired
  private ReturnStatusLoggerRepository returnStatusLoggerRepository;

  @Override
  @Transactional
  public void create(String returnId, String opAccount, Integer previouStatus, Integer currentStatus) {
    Validate.notBlank(returnId, "退货单技术编号必须传入，请检查！！");
    // Null passes this check, but createValidation then rejects a null current status, so in
    // effect the new status must be between 1 and 6.
    Validate
        .isTrue(currentStatus == null || (currentStatus >= 1 && currentStatus <= 6), "不合法的退货单流转状态，请检查!!");
    ReturnStatusLogger logger = new ReturnStatusLogger();
    logger.setCurrentStatus(currentStatus);
    logger.setLoggerTime(new Date());
    logger.setPreviouStatus(previouStatus);
    logger.setOpAccount(opAccount);
    // Only the id is set on this ReturnInfo; it serves as a reference for the association rather
    // than a loaded return.
    ReturnInfo currrentReturn = new ReturnInfo();
    currrentReturn.setId(returnId);
    logger.setReturnInfo(currrentReturn);
    this.createForm(logger);
  }

  private ReturnStatusLogger createForm(ReturnStatusLogger logger) {
    this.createValidation(logger);
    returnStatusLoggerRepository.save(logger);
    return logger;
  }

  private void createValidation(ReturnStatusLogger logger) {
    Validate.notNull(logger, "进行当前操作时，信息对象必须传入!!");
    Validate.isTrue(StringUtils.isBlank(logger.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
    // A blank but non-null id is cleared so the entry is saved as a new row.
    logger.setId(null);
    Validate.notNull(logger.getLoggerTime(), "添加信息时，操作时间不能为空！");
    Validate.notNull(logger.getCurrentStatus(), "添加信息时，当前退货单状态不能为空！");
    // The operator account may be null but must be shorter than 255 characters; the previous
    // status is not checked at all.
    Validate.isTrue(
        logger.getOpAccount() == null || logger.getOpAccount().length() < 255,
        "操作者账号,在进行添加时填入值超过了限定长度(255)，请检查!");
  }

  @Override
  public Set<ReturnStatusLogger> findDetailsByReturnInfo(String returnInfo) {
    // A blank id yields a new empty set instead of running a query.
    if (StringUtils.isBlank(returnInfo)) {
      return Sets.newHashSet();
    }
    return returnStatusLoggerRepository.findDetailsByReturnInfo(returnInfo);
  }

}
