/*
 * Manages potential-customer records for the caller's tenant. It creates them in waiting status
 * with a 30-day expiry and replaces their editable fields on update. Follow-ups move a waiting
 * record to in-follow-up, and records can be removed, re-added or converted into a customer. A
 * nightly job updates records that are out of date. Tenant code and user account come from
 * TenantUtils and SecurityUtils at call time, and the methods that change a record loaded by id
 * compare its stored tenant code with the caller's. Create and re-add first query every record of
 * the same tenant and sales point (txId), and refuse while any of them is waiting, in follow-up or
 * converted.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.common.enums.PotentialCustomerStatus;
import com.torvevio.empower.business.customer.dto.PotentialCustomerAddDto;
import com.torvevio.empower.business.customer.dto.PotentialCustomerConditionDto;
import com.torvevio.empower.business.customer.entity.PotentialCustomer;
import com.torvevio.empower.business.customer.entity.PotentialCustomerFollowUpRecordsPicture;
import com.torvevio.empower.business.customer.repository.PotentialCustomerRepository;
import com.torvevio.empower.business.customer.service.CustomerVoService;
import com.torvevio.empower.business.customer.service.PotentialCustomerFollowUpRecordsPictureService;
import com.torvevio.empower.business.customer.service.PotentialCustomerService;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.empower.business.customer.vo.PotentialCustomerVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 *潜在客户表 业务实现
 *
 */
@Service("PotentialCustomerServiceImpl")
public class PotentialCustomerServiceImpl implements PotentialCustomerService {

    @Autowired
    private PotentialCustomerRepository potentialCustomerRepository;

    /**
     * Used only by addToCustomer, to create the customer that a potential customer turns into.
     */
    @Autowired
    private CustomerVoService customerVoService;

    /**
     * Stores the pictures that go with a follow-up and loads them again for
     * findPotentialCustomerFollowUpRecords.
     */
    @Autowired
    private PotentialCustomerFollowUpRecordsPictureService potentialCustomerFollowUpRecordsPictureService;

    /**
     * Used only by the scheduled status task, to log its start and the number of rows it updated.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PotentialCustomerServiceImpl.class);

    /**
     * Delegates to createForm, so both entry points share the defaults and the validation.
     */
    @Override
    @Transactional
    public PotentialCustomer create(PotentialCustomer potentialCustomer) {
        return createForm(potentialCustomer);
    }

    /**
     * Audit fields, tenant, status, salesman and expiry are filled from the security and tenant
     * context before validation, so any values the caller sent for them are overwritten. The
     * salesman is always the current user. Validation then runs, and the object is saved only if
     * every check passes, including the sales-point occupancy query; any failed check throws and
     * nothing is saved.
     */
    @Override
    @Transactional
    public PotentialCustomer createForm(PotentialCustomer potentialCustomer) {
        // One timestamp is shared so that create time and modify time are identical on a new
        // record.
        final Date now = new Date();
        potentialCustomer.setCreateAccount(SecurityUtils.getUserAccount());
        potentialCustomer.setCreateTime(now);
        potentialCustomer.setModifyAccount(SecurityUtils.getUserAccount());
        potentialCustomer.setModifyTime(now);
        potentialCustomer.setTenantCode(TenantUtils.getTenantCode());
        // Every new record starts in waiting-for-follow-up status, whatever status the caller
        // sent.
        potentialCustomer.setPstatus(PotentialCustomerStatus.WAIT_FOLLOW_UP.getType());
        potentialCustomer.setSaleManAccount(SecurityUtils.getUserAccount());
        // The expiry falls 30 days ahead at 23:59:55; for example, a record created at 10:15 on
        // day D expires near midnight on day D+30.
        potentialCustomer.setExpireDate(getExpireDate());


        // Validation runs after the system fields are set, so the tenant, status, salesman and
        // expiry checks test system values. The id check and the caller-supplied fields still test
        // the input.
        createValidation(potentialCustomer);


        potentialCustomerRepository.save(potentialCustomer);
        return potentialCustomer;
    }

    /**
     * Checks run in this order: required fields, then length limits, then a database query for
     * records that already hold the same sales point. The cheap field checks therefore fail before
     * any query is issued.
     */
    private void createValidation(PotentialCustomer potentialCustomer) {
        Validate.notNull(potentialCustomer, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(potentialCustomer.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // An id that passed the blank check may still be empty or whitespace; clearing it stores
        // null instead of that text.
        potentialCustomer.setId(null);
        Validate.notBlank(potentialCustomer.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(potentialCustomer.getTxId(), "添加信息时，腾讯售点Id不能为空！");
        Validate.notBlank(potentialCustomer.getTitle(), "添加信息时，售点名称不能为空！");
        Validate.notBlank(potentialCustomer.getAddress(), "添加信息时，售点地址不能为空！");
        Validate.notBlank(potentialCustomer.getLongitude(), "添加信息时，售点地址经度不能为空！");
        Validate.notBlank(potentialCustomer.getLatitude(), "添加信息时，售点地址纬度不能为空！");
        Validate.notBlank(potentialCustomer.getCustomerType(), "添加信息时，客户类型不能为空！");
        Validate.notNull(potentialCustomer.getExpireDate(), "添加信息时，过期时间不能为空！");
        Validate.notNull(potentialCustomer.getPstatus(), "添加信息时，潜在客户状态(1 待跟进 2 跟进中 3 已过期 4 已移除 5 已转化)不能为空！");
        Validate.notBlank(potentialCustomer.getSaleManAccount(), "添加信息时，业务员编号(账号)不能为空！");

        // Lengths are counted in Java chars, and null passes each length check because the
        // condition short-circuits.
        Validate.isTrue(potentialCustomer.getExtend1() == null || potentialCustomer.getExtend1().length() <= 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend2() == null || potentialCustomer.getExtend2().length() <= 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend3() == null || potentialCustomer.getExtend3().length() <= 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend4() == null || potentialCustomer.getExtend4().length() <= 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend5() == null || potentialCustomer.getExtend5().length() <= 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend6() == null || potentialCustomer.getExtend6().length() <= 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend7() == null || potentialCustomer.getExtend7().length() <= 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getTenantCode() == null || potentialCustomer.getTenantCode().length() <= 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getTxId() == null || potentialCustomer.getTxId().length() <= 64, "腾讯售点Id,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getTitle() == null || potentialCustomer.getTitle().length() <= 255, "售点名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getAddress() == null || potentialCustomer.getAddress().length() <= 255, "售点地址,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getLongitude() == null || potentialCustomer.getLongitude().length() <= 64, "售点地址经度,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getLatitude() == null || potentialCustomer.getLatitude().length() <= 64, "售点地址纬度,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getPhone() == null || potentialCustomer.getPhone().length() <= 64, "售点联系电话,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getProvince() == null || potentialCustomer.getProvince().length() <= 64, "售点省份信息,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getCity() == null || potentialCustomer.getCity().length() <= 64, "售点城市信息,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getDistrict() == null || potentialCustomer.getDistrict().length() <= 64, "售点区县信息,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getCustomerType() == null || potentialCustomer.getCustomerType().length() <= 255, "客户类型,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getSaleManAccount() == null || potentialCustomer.getSaleManAccount().length() <= 255, "业务员编号(账号),在进行添加时填入值超过了限定长度(255)，请检查!");
        // The 500-character limit on the follow-up conclusion matches the one applied in
        // followUpPotentialCustomer.
        Validate.isTrue(potentialCustomer.getConclusion() == null || potentialCustomer.getConclusion().length() <= 500, "跟进记录，在进行添加时长度超过了限定长度(500),请检查！");

        // The lookup covers every salesman and every status for this tenant and sales point, not
        // only the current user's records.
        List<PotentialCustomer> potentialCustomers = potentialCustomerRepository.findByTenantCodeAndTxId(potentialCustomer.getTenantCode(), potentialCustomer.getTxId());

        // Only waiting, in-follow-up and converted records block a new one; expired and removed
        // records do not. Example: one expired and one removed record give a count of 0, so
        // creation goes ahead, while a single converted record gives 1 and the creation is
        // rejected.
        long count = potentialCustomers.stream().filter(p -> p.getPstatus().equals(PotentialCustomerStatus.WAIT_FOLLOW_UP.getType()) || p.getPstatus().equals(PotentialCustomerStatus.IN_THE_FOLLOW_UP.getType()) || p.getPstatus().equals(PotentialCustomerStatus.HAD_TURNED.getType())).count();
        Validate.isTrue(count == 0, "当前客户已经被其他业务员添加！");
    }


    /**
     * Delegates to updateForm.
     */
    @Override
    @Transactional
    public PotentialCustomer update(PotentialCustomer potentialCustomer) {
        return updateForm(potentialCustomer);
    }

    /**
     * The input is validated, then the stored record is loaded and checked against the caller's
     * tenant. Its editable fields are overwritten from the input and it is flushed. Creation
     * fields and the expiry date are not copied, so they keep their stored values. The returned
     * object is the stored entity, not the argument.
     */
    @Override
    @Transactional
    public PotentialCustomer updateForm(PotentialCustomer potentialCustomer) {
        this.updateValidation(potentialCustomer);
        String currentId = potentialCustomer.getId();
        Optional<PotentialCustomer> op_currentPotentialCustomer = potentialCustomerRepository.findById(currentId);
        PotentialCustomer currentPotentialCustomer = op_currentPotentialCustomer.orElse(null);
        // Validate.notNull returns its argument, so this only throws when the id is unknown. An
        // unknown id and another tenant's record produce the same message.
        currentPotentialCustomer = Validate.notNull(currentPotentialCustomer, "未发现指定的原始模型对象信");
        String tenantCode = TenantUtils.getTenantCode();
        Validate.isTrue(StringUtils.equals(currentPotentialCustomer.getTenantCode(), tenantCode), "未发现指定的原始模型对象信");
        final Date now = new Date();
        currentPotentialCustomer.setModifyAccount(SecurityUtils.getUserAccount());
        currentPotentialCustomer.setModifyTime(now);
        currentPotentialCustomer.setExtend1(potentialCustomer.getExtend1());
        currentPotentialCustomer.setExtend2(potentialCustomer.getExtend2());
        currentPotentialCustomer.setExtend3(potentialCustomer.getExtend3());
        currentPotentialCustomer.setExtend4(potentialCustomer.getExtend4());
        currentPotentialCustomer.setExtend5(potentialCustomer.getExtend5());
        currentPotentialCustomer.setExtend6(potentialCustomer.getExtend6());
        currentPotentialCustomer.setExtend7(potentialCustomer.getExtend7());
        currentPotentialCustomer.setExtend8(potentialCustomer.getExtend8());
        currentPotentialCustomer.setExtend9(potentialCustomer.getExtend9());
        currentPotentialCustomer.setExtend10(potentialCustomer.getExtend10());
        currentPotentialCustomer.setExtend11(potentialCustomer.getExtend11());
        // The tenant is taken from the context, not from the input, even though updateValidation
        // requires the input's tenant code to be non-blank.
        currentPotentialCustomer.setTenantCode(tenantCode);
        currentPotentialCustomer.setTxId(potentialCustomer.getTxId());
        currentPotentialCustomer.setTitle(potentialCustomer.getTitle());
        currentPotentialCustomer.setAddress(potentialCustomer.getAddress());
        currentPotentialCustomer.setLongitude(potentialCustomer.getLongitude());
        currentPotentialCustomer.setLatitude(potentialCustomer.getLatitude());
        currentPotentialCustomer.setPhone(potentialCustomer.getPhone());
        currentPotentialCustomer.setProvince(potentialCustomer.getProvince());
        currentPotentialCustomer.setCity(potentialCustomer.getCity());
        currentPotentialCustomer.setDistrict(potentialCustomer.getDistrict());
        currentPotentialCustomer.setCustomerType(potentialCustomer.getCustomerType());
        currentPotentialCustomer.setPstatus(potentialCustomer.getPstatus());
        currentPotentialCustomer.setSaleManAccount(potentialCustomer.getSaleManAccount());


        // saveAndFlush writes to the database immediately inside the transaction, so database
        // errors surface in this call rather than at commit.
        potentialCustomerRepository.saveAndFlush(currentPotentialCustomer);
        return currentPotentialCustomer;
    }

    /**
     * Applies the same required-field and length rules as createValidation, except that the id
     * must be present and the expiry is not checked. No occupancy query is made.
     */
    private void updateValidation(PotentialCustomer potentialCustomer) {
        Validate.isTrue(!StringUtils.isBlank(potentialCustomer.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(potentialCustomer.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(potentialCustomer.getTxId(), "修改信息时，腾讯售点Id不能为空！");
        Validate.notBlank(potentialCustomer.getTitle(), "修改信息时，售点名称不能为空！");
        Validate.notBlank(potentialCustomer.getAddress(), "修改信息时，售点地址不能为空！");
        Validate.notBlank(potentialCustomer.getLongitude(), "修改信息时，售点地址经度不能为空！");
        Validate.notBlank(potentialCustomer.getLatitude(), "修改信息时，售点地址纬度不能为空！");
        Validate.notBlank(potentialCustomer.getCustomerType(), "修改信息时，客户类型不能为空！");
        Validate.notNull(potentialCustomer.getPstatus(), "修改信息时，潜在客户状态(1 待跟进 2 跟进中 3 已过期 4 已移除 5 已转化)不能为空！");
        Validate.notBlank(potentialCustomer.getSaleManAccount(), "修改信息时，业务员编号(账号)不能为空！");
        Validate.isTrue(potentialCustomer.getExtend1() == null || potentialCustomer.getExtend1().length() <= 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend2() == null || potentialCustomer.getExtend2().length() <= 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend3() == null || potentialCustomer.getExtend3().length() <= 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend4() == null || potentialCustomer.getExtend4().length() <= 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend5() == null || potentialCustomer.getExtend5().length() <= 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend6() == null || potentialCustomer.getExtend6().length() <= 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getExtend7() == null || potentialCustomer.getExtend7().length() <= 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getTenantCode() == null || potentialCustomer.getTenantCode().length() <= 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getTxId() == null || potentialCustomer.getTxId().length() <= 64, "腾讯售点Id,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getTitle() == null || potentialCustomer.getTitle().length() <= 255, "售点名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getAddress() == null || potentialCustomer.getAddress().length() <= 255, "售点地址,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getLongitude() == null || potentialCustomer.getLongitude().length() <= 64, "售点地址经度,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getLatitude() == null || potentialCustomer.getLatitude().length() <= 64, "售点地址纬度,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getPhone() == null || potentialCustomer.getPhone().length() <= 64, "售点联系电话,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getProvince() == null || potentialCustomer.getProvince().length() <= 64, "售点省份信息,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getCity() == null || potentialCustomer.getCity().length() <= 64, "售点城市信息,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getDistrict() == null || potentialCustomer.getDistrict().length() <= 64, "售点区县信息,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(potentialCustomer.getCustomerType() == null || potentialCustomer.getCustomerType().length() <= 255, "客户类型,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getSaleManAccount() == null || potentialCustomer.getSaleManAccount().length() <= 255, "业务员编号(账号),在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(potentialCustomer.getConclusion() == null || potentialCustomer.getConclusion().length() <= 500, "跟进记录，在进行添加时长度超过了限定长度(500),请检查！");
    }

    /**
     * A blank or null id returns null without touching the repository; otherwise the repository
     * result is returned unchanged, and this method compares no tenant code.
     */
    @Override
    public PotentialCustomer findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return potentialCustomerRepository.findDetailsById(id);
    }

    /**
     * A blank id returns null, and an unknown id also returns null. Callers such as deleteById,
     * reAddPotentialCustomer and addToCustomer make their own tenant comparison.
     */
    @Override
    public PotentialCustomer findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return potentialCustomerRepository.findById(id).orElse(null);
    }

    /**
     * Deletes the row outright. A blank id throws, but an unknown id or another tenant's record is
     * silently ignored and nothing happens.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        PotentialCustomer current = this.findById(id);
        if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
            potentialCustomerRepository.delete(current);
        }
    }

    /**
     * The six-field cron expression fires each day at 00:00:00 server time. The repository call
     * takes only the current time and no tenant code, and it decides in its own query which rows
     * count as out of date and what they become.
     */
    @Override
    @Transactional
    @Scheduled(cron = "0 0 0 * * ?")
    public long potentialCustomerStatusTask() {
        LOGGER.info("开始执行潜在客户状态定时任务");
        Date now = new Date();
        // The repository's int row count is widened to long for the return value.
        int count = potentialCustomerRepository.updateOutOfDatePotentialCustomerStatus(now);
        LOGGER.info("潜在客户状态定时任务执行完毕,共更新了" + count + "个客户的状态");
        return count;
    }

    /**
     * Marks each given item available unless its id matches the txId of a waiting, in-follow-up or
     * converted record in the caller's tenant. The given objects are changed in place and
     * collected into a HashSet, so input order is lost and items that are equal collapse into one.
     * A null or empty list returns an empty set without a query.
     */
    @Override
    public Set<PotentialCustomerVo> findAvailablePotentialCustomer(List<PotentialCustomerVo> potentialCustomerVos) {

        if (CollectionUtils.isEmpty(potentialCustomerVos)) {
            return Sets.newHashSet();
        }

        String tenantCode = TenantUtils.getTenantCode();

        Set<PotentialCustomerVo> result = Sets.newHashSet();

        // 状态为待跟进、跟进中、已转化的潜在客户
        List<PotentialCustomer> potentialCustomers = potentialCustomerRepository.findByTenantCodeAndPstatusIn(tenantCode, Sets.newHashSet(PotentialCustomerStatus.WAIT_FOLLOW_UP.getType(), PotentialCustomerStatus.IN_THE_FOLLOW_UP.getType(), PotentialCustomerStatus.HAD_TURNED.getType()));


        // 已被这些潜在客户占用的售点标记为不可用
        Map<String, String> map = potentialCustomers.stream().collect(Collectors.toMap(PotentialCustomer::getTxId, PotentialCustomer::getSaleManAccount, (a, b) -> a));
        for (PotentialCustomerVo potentialCustomerVo : potentialCustomerVos) {
            // Every item is reset to true first, so a false already set by the caller is
            // overwritten before the lookup. Example: with "A" in the map, items with ids A and B
            // come out false and true.
            potentialCustomerVo.setAvailable(true);
            if (map.containsKey(potentialCustomerVo.getId())) {
                potentialCustomerVo.setAvailable(false);
            }
            result.add(potentialCustomerVo);
        }
        return result;
    }

    /**
     * Narrows the tenant's records for the sales point to those of the given salesman and picks
     * one to mark as removed. The record must be waiting, in follow-up or expired. The modifier is
     * the current user, which need not be the salesman named in the arguments.
     */
    @Override
    @Transactional
    public PotentialCustomer removePotentialCustomer(String saleManAccount, String txId) {

        Validate.notBlank(saleManAccount, "业务员账号不能为空");
        Validate.notBlank(txId, "请选择要移除的售点");

        String tenantCode = TenantUtils.getTenantCode();

        // 获取该业务员下的客户
        List<PotentialCustomer> salePoints = potentialCustomerRepository.findByTenantCodeAndTxId(tenantCode, txId).stream()
                .filter(p -> StringUtils.equals(p.getSaleManAccount(), saleManAccount)).collect(Collectors.toList());
        // Prefers a removable record. If there is none, it falls back to the salesman's first
        // record so that the status check below can report why it cannot be removed. Example: if
        // the salesman holds only a converted record, that record is picked and then rejected; if
        // the salesman holds nothing, the result is null and the call fails with the generic
        // message.
        PotentialCustomer dbPotentialCustomer = salePoints.stream()
                .filter(p -> p.getPstatus().equals(PotentialCustomerStatus.WAIT_FOLLOW_UP.getType()) || p.getPstatus().equals(PotentialCustomerStatus.IN_THE_FOLLOW_UP.getType()) || p.getPstatus().equals(PotentialCustomerStatus.EXPIRED.getType()))
                .findFirst().orElse(salePoints.isEmpty() ? null : salePoints.get(0));

        Validate.notNull(dbPotentialCustomer, "移除失败");

        // 只有该客户状态在待跟进, 跟进中, 已经过期时候才能移除
        boolean canRemove = dbPotentialCustomer.getPstatus().equals(PotentialCustomerStatus.WAIT_FOLLOW_UP.getType()) || dbPotentialCustomer.getPstatus().equals(PotentialCustomerStatus.IN_THE_FOLLOW_UP.getType())||dbPotentialCustomer.getPstatus().equals(PotentialCustomerStatus.EXPIRED.getType());
        // This check can fail only when the fallback record was chosen, because a record found by
        // the filter already satisfies the condition.
        Validate.isTrue(canRemove,"当前客户已移除或已经转化，不能移除");
        dbPotentialCustomer.setPstatus(PotentialCustomerStatus.REMOVED.getType());
        dbPotentialCustomer.setModifyAccount(SecurityUtils.getUserAccount());
        dbPotentialCustomer.setModifyTime(new Date());
        // Removed records carry no expiry; reAddPotentialCustomer sets a fresh one.
        dbPotentialCustomer.setExpireDate(null);

        return potentialCustomerRepository.saveAndFlush(dbPotentialCustomer);
    }

    /**
     * A null condition returns an empty page without a query. Otherwise the caller's DTO is
     * changed so that its tenant code is the context tenant, replacing any value it held.
     */
    @Override
    public Page<PotentialCustomer> findByConditions(Pageable pageable, PotentialCustomerConditionDto potentialCustomerConditionDto) {
        if (potentialCustomerConditionDto == null) {
            return Page.empty(pageable);
        }
        potentialCustomerConditionDto.setTenantCode(TenantUtils.getTenantCode());
        return potentialCustomerRepository.findByConditions(pageable, potentialCustomerConditionDto);
    }

    /**
     * Only expired or removed records of the caller's tenant can be re-added; they go back to
     * waiting with a fresh 30-day expiry and keep their original salesman.
     */
    @Override
    @Transactional
    public PotentialCustomer reAddPotentialCustomer(String id) {
        Validate.notBlank(id,"id不能为空");
        String tenantCode = TenantUtils.getTenantCode();
        PotentialCustomer dbPotentialCustomer = this.findById(id);
        Validate.isTrue(dbPotentialCustomer != null && StringUtils.equals(dbPotentialCustomer.getTenantCode(), tenantCode), "没有找到该潜在客户的信息");
        // An unknown id or another tenant's record fails on the check above, before this status
        // read.
        boolean status = dbPotentialCustomer.getPstatus().equals(PotentialCustomerStatus.EXPIRED.getType()) || dbPotentialCustomer.getPstatus().equals(PotentialCustomerStatus.REMOVED.getType());
        Validate.isTrue(status, "当前状态下，不能重新添加");

        List<PotentialCustomer> potentialCustomerList = potentialCustomerRepository.findByTenantCodeAndTxId(tenantCode, dbPotentialCustomer.getTxId());

        boolean canAdd = true;
        // Any waiting, in-follow-up or converted record for the same sales point blocks the
        // re-add, whichever salesman owns it. The record being re-added is expired or removed, so
        // it never blocks itself. Example: if another salesman has since taken the sales point and
        // it is now in follow-up, the re-add is refused.
        for (PotentialCustomer pc : potentialCustomerList) {
            if( pc.getPstatus().equals(PotentialCustomerStatus.WAIT_FOLLOW_UP.getType()) || pc.getPstatus().equals(PotentialCustomerStatus.IN_THE_FOLLOW_UP.getType()) || pc.getPstatus().equals(PotentialCustomerStatus.HAD_TURNED.getType())){
                canAdd = false;
                break;
            }
        }
        Validate.isTrue(canAdd,"当前客户已经被其他业务员添加！");

        dbPotentialCustomer.setPstatus(PotentialCustomerStatus.WAIT_FOLLOW_UP.getType());
        dbPotentialCustomer.setModifyAccount(SecurityUtils.getUserAccount());
        dbPotentialCustomer.setModifyTime(new Date());
        dbPotentialCustomer.setExpireDate(getExpireDate());
        return potentialCustomerRepository.saveAndFlush(dbPotentialCustomer);
    }

    /**
     * Converts a waiting or in-follow-up record into a customer. The customer is created first and
     * the potential customer is then marked converted, with its expiry cleared.
     */
    @Override
    @Transactional
    public PotentialCustomer addToCustomer(PotentialCustomerAddDto potentialCustomerAddDto) {

        Validate.notNull(potentialCustomerAddDto, "请选择添加的客户");
        Validate.notBlank(potentialCustomerAddDto.getId(), "请选择潜在客户");


        // 判断当前是否允许添加到客户列表

        PotentialCustomer potentialCustomer = this.findById(potentialCustomerAddDto.getId());

        Validate.notNull(potentialCustomer, "没有找到该潜在客户的信息");
        Validate.isTrue(StringUtils.equals(potentialCustomer.getTenantCode(), TenantUtils.getTenantCode()), "没有找到该潜在客户的信息");

        Integer pstatus = potentialCustomer.getPstatus();

        boolean canAdd = PotentialCustomerStatus.WAIT_FOLLOW_UP.getType().equals(pstatus) || PotentialCustomerStatus.IN_THE_FOLLOW_UP.getType().equals(pstatus);

        Validate.isTrue(canAdd, "当前状态下，不能添加到客户");

        // 添加客户
        CustomerVo dbCustomer = customerVoService.create(potentialCustomerAddDto.getCustomerVo());

        // A null result aborts before the status change, so the record is not marked converted.
        Validate.notNull(dbCustomer,"添加到客户失败");

        Date now = new Date();
        potentialCustomer.setExpireDate(null);
        potentialCustomer.setModifyAccount(SecurityUtils.getUserAccount());
        potentialCustomer.setModifyTime(now);
        potentialCustomer.setPstatus(PotentialCustomerStatus.HAD_TURNED.getType());
        PotentialCustomer dbPotentCustomer = potentialCustomerRepository.saveAndFlush(potentialCustomer);

        return dbPotentCustomer;
    }

    /**
     * Works in the default time zone from the current moment: the time of day is set to 23:59:55
     * and then 30 days are added. Calendar.add handles month and year rollover, so a call on the
     * 15th of a 31-day month gives the 15th of the next month.
     */
    public Date getExpireDate(){

        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 23);
        instance.set(Calendar.MINUTE, 59);
        // Milliseconds are not reset, so two calls within the same day can return values that
        // differ by less than a second.
        instance.set(Calendar.SECOND, 55);

        instance.add(Calendar.DATE, 30);
        return instance.getTime();
    }

    /**
     * Only waiting or in-follow-up records of the caller's tenant can be followed up. The
     * conclusion is stored, the pictures are handed to the picture service, and a waiting record
     * moves to in-follow-up with no expiry. A record already in follow-up keeps its status and
     * expiry.
     */
    @Override
    @Transactional
    public PotentialCustomer followUpPotentialCustomer(PotentialCustomer potentialCustomer) {
        Validate.notNull(potentialCustomer,"跟进客户时，潜在客户不能为空");
        Validate.notBlank(potentialCustomer.getId(),"跟进客户时候，潜在客户Id不能为空");
        // The length check runs before any query, so an oversized conclusion fails without loading
        // anything.
        Validate.isTrue(potentialCustomer.getConclusion() == null || potentialCustomer.getConclusion().length() <= 500,"跟进记录长度超过了限定值500");

        // 从数据库中查出当前的数据
        PotentialCustomer current = potentialCustomerRepository.findDetailsById(potentialCustomer.getId());



        Validate.notNull(current,"没有找到该潜在客户的信息");
        Validate.isTrue(StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode()),"没有找到该潜在客户的信息");

        boolean canFollowUp = PotentialCustomerStatus.WAIT_FOLLOW_UP.getType().equals(current.getPstatus()) || PotentialCustomerStatus.IN_THE_FOLLOW_UP.getType().equals(current.getPstatus());
        Validate.isTrue(canFollowUp,"只有待跟进和跟进中状态下才可以跟进客户");

        // A single conclusion field is held, so each follow-up replaces the last one, and a null
        // conclusion clears it.
        current.setConclusion(potentialCustomer.getConclusion());
        // 保存跟进记录的图片数据
        potentialCustomerFollowUpRecordsPictureService.save(current,potentialCustomer.getPotentialCustomerFollowUpRecordsPictures());

        // 跟进以后本身状态是待跟进变为跟进中 ， 故清空过期时间
        if(PotentialCustomerStatus.WAIT_FOLLOW_UP.getType().equals(current.getPstatus())) {
            current.setExpireDate(null);
            current.setPstatus(PotentialCustomerStatus.IN_THE_FOLLOW_UP.getType());
        }


        Date now = new Date();
        current.setModifyAccount(SecurityUtils.getUserAccount());
        current.setModifyTime(now);


        return  potentialCustomerRepository.saveAndFlush(current);
    }

    /**
     * A blank id throws here, unlike findDetailsById, which returns null for it. The pictures are
     * loaded separately by the same id and attached to the returned entity, replacing whatever
     * picture set it held.
     */
    @Override
    public PotentialCustomer findPotentialCustomerFollowUpRecords(String id) {

        Validate.notBlank(id,"潜在客户id不能为空");
        PotentialCustomer current = this.findDetailsById(id);

        Validate.notNull(current,"没有找到对应的潜在客户信息");

        Set<PotentialCustomerFollowUpRecordsPicture> potentialCustomerFollowUpRecordsPictures = potentialCustomerFollowUpRecordsPictureService.findDetailsByPotentialCustomer(id);
        current.setPotentialCustomerFollowUpRecordsPictures(potentialCustomerFollowUpRecordsPictures);

        return current;

    }
}
