/*
 * Creates, updates, looks up and deletes order logistics records through
 * OrderLogisticsInfoRepository. Writes go through create/createForm or update/updateForm. Each
 * stamps the current account from SecurityUtils and a timestamp, runs a private validator that
 * throws through Commons Lang Validate on bad input, and only then saves. Updates load the stored
 * record by id and copy the editable fields onto it, so the stored entity, not the argument, is
 * what gets saved and returned. Lookups return null for a blank key without querying.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.order.entity.OrderLogisticsInfo;
import com.torvevio.empower.business.order.repository.OrderLogisticsInfoRepository;
import com.torvevio.empower.business.order.service.OrderLogisticsInfoService;

import java.util.Calendar;
import java.util.Date;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("OrderLogisticsInfoServiceImpl")
public class OrderLogisticsInfoServiceImpl implements OrderLogisticsInfoService {
    /**
     * The repository is the only state the service holds; every read and write goes through it.
     */
    @Autowired
    private OrderLogisticsInfoRepository orderLogisticsInfoRepository;

    @Transactional
    @Override
    public OrderLogisticsInfo create(OrderLogisticsInfo orderLogisticsInfo) {
        // create is a plain alias of createForm, so both paths apply the same stamping and
        // validation.
        return this.createForm(orderLogisticsInfo);
    }

    @Transactional
    @Override
    public OrderLogisticsInfo createForm(OrderLogisticsInfo orderLogisticsInfo) {
        // One Date instance is shared, so a new record's create and modify times are identical.
        Date now = new Date();

        orderLogisticsInfo.setCreateAccount(SecurityUtils.getUserAccount());
        orderLogisticsInfo.setCreateTime(now);
        orderLogisticsInfo.setModifyAccount(SecurityUtils.getUserAccount());
        orderLogisticsInfo.setModifyTime(now);
        // The audit fields are set on the argument before validation. If validation throws,
        // nothing is saved, but the caller's object still carries these values.
        createValidation(orderLogisticsInfo);

        // invoke "add" method
        orderLogisticsInfoRepository.save(orderLogisticsInfo);

        // The argument itself is returned; the value returned by save is not used.
        return orderLogisticsInfo;
    }

    private void createValidation(OrderLogisticsInfo orderLogisticsInfo) {
        Validate.notNull(orderLogisticsInfo,"进行当前操作时，信息对象必须传入!!");
        // A new record must arrive without a key. A whitespace-only id still passes isBlank.
        Validate.isTrue(StringUtils.isBlank(orderLogisticsInfo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");

        // Resetting the id means a blank id that passed the check is not stored as a key.
        orderLogisticsInfo.setId(null);
        Validate.notNull(orderLogisticsInfo.getOrderInfo(), "添加信息时，当前配送信息一定需要有对应的订单信息!!");

        Validate.notNull(orderLogisticsInfo.getDeliveryDate(),"添加信息时，交货日期不能为空！");

        Date deliveryDate = orderLogisticsInfo.getDeliveryDate();
        Validate.notNull(deliveryDate,"交货日期必须填写");
        Date now = new Date();
        // Both dates are truncated to the day before comparing, so the time of day is ignored. For
        // example, now = the 10th at 15:00 and delivery = the 10th at 08:00 compare as equal (0)
        // and pass. A delivery on the 9th gives a positive result and throws
        // IllegalArgumentException.
        Validate.isTrue(DateUtils.truncatedCompareTo(now,new Date(deliveryDate.getTime()), Calendar.DATE) <= 0,"交货日期不能在今天之前！");

        // notBlank throws NullPointerException for null and IllegalArgumentException for empty or
        // whitespace values.
        Validate.notBlank(orderLogisticsInfo.getContactPerson(), "添加信息时，联系人不能为空！");
        Validate.notBlank(orderLogisticsInfo.getPhone(), "添加信息时，联系电话不能为空！");
        Validate.notBlank(orderLogisticsInfo.getAddress(), "添加信息时，地址不能为空！");

        // Each optional text field may be null, but otherwise it must be shorter than 255
        // characters. A 254-character value passes and a 255-character value fails.
        Validate.isTrue(orderLogisticsInfo.getLogisticsName() == null || orderLogisticsInfo.getLogisticsName().length() < 255, "物流公司,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getLogisticsCode() == null || orderLogisticsInfo.getLogisticsCode().length() < 255, "物流单号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getDeliveryCode() == null || orderLogisticsInfo.getDeliveryCode().length() < 255, "配送编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getDeliveryMethod() == null || orderLogisticsInfo.getDeliveryMethod().length() < 255, "配送方式,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getContactPerson() == null || orderLogisticsInfo.getContactPerson().length() < 255, "联系人,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getPhone() == null || orderLogisticsInfo.getPhone().length() < 255, "联系电话,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getAddress() == null || orderLogisticsInfo.getAddress().length() < 255, "地址,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getLogisticsStatus() == null || orderLogisticsInfo.getLogisticsStatus().length() < 255, "物流状态,在进行添加时填入值超过了限定长度(255)，请检查!");

    }

    @Transactional
    @Override
    public OrderLogisticsInfo update(OrderLogisticsInfo orderLogisticsInfo) {
        return this.updateForm(orderLogisticsInfo);
    }

    @Transactional
    @Override
    public OrderLogisticsInfo updateForm(OrderLogisticsInfo orderLogisticsInfo) {

        // Validation runs before the lookup, so an invalid argument never reaches the database.
        this.updateValidation(orderLogisticsInfo);

        // 需要根据当期传入的参数对象，获取原始的业务实体内容
        String currentId = orderLogisticsInfo.getId();
        Optional<OrderLogisticsInfo> op_currentOrderLogisticsInfo = this.orderLogisticsInfoRepository.findById(currentId);
        OrderLogisticsInfo currentOrderLogisticsInfo = op_currentOrderLogisticsInfo.orElse(null);
        // A missing record makes Validate.notNull throw NullPointerException. Being a runtime
        // exception, it rolls back the transaction.
        currentOrderLogisticsInfo = Validate.notNull(currentOrderLogisticsInfo, "未发现指定的原始模型对象信");

        Date now = new Date();
        currentOrderLogisticsInfo.setModifyAccount(SecurityUtils.getUserAccount());
        currentOrderLogisticsInfo.setModifyTime(now);
        // Every editable field is copied as is, including nulls, so a null logisticsName in the
        // argument clears the stored one. orderInfo and the create account and time keep their
        // stored values even though orderInfo was required by validation.
        currentOrderLogisticsInfo.setLogisticsName(orderLogisticsInfo.getLogisticsName());
        currentOrderLogisticsInfo.setLogisticsCode(orderLogisticsInfo.getLogisticsCode());
        currentOrderLogisticsInfo.setDeliveryCode(orderLogisticsInfo.getDeliveryCode());
        currentOrderLogisticsInfo.setDeliveryMethod(orderLogisticsInfo.getDeliveryMethod());
        currentOrderLogisticsInfo.setDeliveryDate(orderLogisticsInfo.getDeliveryDate());
        currentOrderLogisticsInfo.setContactPerson(orderLogisticsInfo.getContactPerson());
        currentOrderLogisticsInfo.setPhone(orderLogisticsInfo.getPhone());
        currentOrderLogisticsInfo.setAddress(orderLogisticsInfo.getAddress());
        currentOrderLogisticsInfo.setLogisticsStatus(orderLogisticsInfo.getLogisticsStatus());

        // saveAndFlush writes immediately, so database constraint errors surface inside this call
        // rather than at commit.
        orderLogisticsInfoRepository.saveAndFlush(currentOrderLogisticsInfo);

        return currentOrderLogisticsInfo;
    }

    /**
     * Unlike createValidation, deliveryMethod is required here, and the delivery date is only
     * checked for null, not compared with today.
     */
    private void updateValidation(OrderLogisticsInfo orderLogisticsInfo) {
        Validate.isTrue(!StringUtils.isBlank(orderLogisticsInfo.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notNull(orderLogisticsInfo.getOrderInfo(), "修改信息时，当前配送信息一定需要有对应的订单信息!!");

        Validate.notBlank(orderLogisticsInfo.getDeliveryMethod(),"修改信息时，配送方式不能为空！");
        Validate.notNull(orderLogisticsInfo.getDeliveryDate(),"修改信息时，交货日期不能为空！");
        Validate.notBlank(orderLogisticsInfo.getContactPerson(), "修改信息时，联系人不能为空！");
        Validate.notBlank(orderLogisticsInfo.getPhone(), "修改信息时，联系电话不能为空！");
        Validate.notBlank(orderLogisticsInfo.getAddress(), "修改信息时，地址不能为空！");

        Validate.isTrue(orderLogisticsInfo.getLogisticsName() == null || orderLogisticsInfo.getLogisticsName().length() < 255, "物流公司,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getLogisticsCode() == null || orderLogisticsInfo.getLogisticsCode().length() < 255, "物流单号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getDeliveryCode() == null || orderLogisticsInfo.getDeliveryCode().length() < 255, "配送编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getDeliveryMethod() == null || orderLogisticsInfo.getDeliveryMethod().length() < 255, "配送方式,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getContactPerson() == null || orderLogisticsInfo.getContactPerson().length() < 255, "联系人,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getPhone() == null || orderLogisticsInfo.getPhone().length() < 255, "联系电话,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getAddress() == null || orderLogisticsInfo.getAddress().length() < 255, "地址,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(orderLogisticsInfo.getLogisticsStatus() == null || orderLogisticsInfo.getLogisticsStatus().length() < 255, "物流状态,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public OrderLogisticsInfo findDetailsByOrderInfo(String orderInfo) {
        // A blank key returns null without a query, so callers get null both here and when the
        // repository finds nothing.
        if(StringUtils.isBlank(orderInfo)){
            return null;
        }
        return orderLogisticsInfoRepository.findDetailsByOrderInfo(orderInfo);
    }

    @Override
    public OrderLogisticsInfo findDetailsById(String id) {
        if(StringUtils.isBlank(id)){
            return null;
        }
        return orderLogisticsInfoRepository.findDetailsById(id);
    }

    @Override
    public OrderLogisticsInfo findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // orElse(null) turns an unknown id into null instead of an empty Optional, matching the
        // blank-id case.
        return orderLogisticsInfoRepository.findById(id).orElse(null);
    }

    @Transactional
    @Override
    public void deleteByIds(String[] ids) {
        // A null or empty array is a no-op, so the repository is never called without ids.
        if(ids != null && ids.length > 0) {
            this.orderLogisticsInfoRepository.deleteByIds(ids);
        }
    }
}
