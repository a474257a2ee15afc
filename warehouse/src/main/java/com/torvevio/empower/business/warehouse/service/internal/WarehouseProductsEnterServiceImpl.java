/*
 * Manages warehouse stock-in orders for the current tenant: creating them, editing a few fields,
 * confirming them into stock, cancelling them and querying them. Creation runs from a DTO through
 * DTO validation and initByDto into createForm. createForm stamps audit fields, resolves the
 * warehouse and saves the header. It then saves the lines through the line service, assigns a
 * daily sequential code, totals the amount and saves again. Confirm and cancel act only on orders
 * in WAIT_STOCK state, and confirming pushes line quantities into warehouse product stock. Every
 * order lookup is scoped to the tenant code from TenantUtils, and any registered listeners are
 * notified on create, complete and cancel.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterState;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterType;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnterProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductsEnterRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterProductService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.empower.business.warehouse.service.notifier.WarehouseEnterEventListener;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.JsonUtils;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 入库记录主表(WarehouseProductsEnter)服务实现
 */
@Service("WarehouseProductsEnterServiceImpl")
public class WarehouseProductsEnterServiceImpl implements WarehouseProductsEnterService {

    private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseProductsEnterServiceImpl.class);

    @Autowired
    private WarehouseProductsEnterRepository warehouseProductsEnterRepository;
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private WarehouseInfoService warehouseInfoService;
    /**
     * Optional injection, so this stays null when no listener bean exists;
     * publishWarehouseEnterEventListener treats null and empty alike.
     */
    @Autowired(required = false)
    private List<WarehouseEnterEventListener> warehouseEnterEventListeners;
    @Autowired
    private WarehouseProductService warehouseProductService;
    @Autowired
    private WarehouseProductsEnterProductService warehouseProductsEnterProductService;

    @Transactional
    @Override
    public WarehouseProductsEnter create(WarehouseProductsEnterDto warehouseProductsEnterDto) {
        // Logs the incoming DTO as JSON, then checks the DTO-level rules (non-empty products,
        // relevance code for some types) before any entity is built.
        LOGGER.info(JsonUtils.obj2JsonString(warehouseProductsEnterDto));
        this.createValidation(warehouseProductsEnterDto);
        WarehouseProductsEnter enter = this.initByDto(warehouseProductsEnterDto);
        return this.create(enter);
    }

    @Override
    @Transactional
    public WarehouseProductsEnter create(WarehouseProductsEnter warehouseProductsEnter) {
        // The entity path always goes through createForm, so audit fields, state, code and amount
        // set there apply to both create overloads.
        return this.createForm(warehouseProductsEnter);
    }

    @Transactional
    @Override
    public WarehouseProductsEnter createForm(WarehouseProductsEnter enter) {
        Validate.notNull(enter, "进行入库单添加时，必须传入出库单基本信息!!");
        Date now = new Date();
        String tenantCode = TenantUtils.getTenantCode();
        enter.setTenantCode(tenantCode);
        enter.setCreateAccount(SecurityUtils.getUserAccount());
        enter.setCreateTime(now);
        enter.setModifyAccount(SecurityUtils.getUserAccount());
        enter.setModifyTime(now);
        // Amount starts at zero because the lines are not persisted yet; it is recomputed from the
        // saved lines below.
        enter.setAmount(BigDecimal.ZERO);
        // State is forced to WAIT_STOCK whatever the caller passed, which is the only state
        // confirmEnter and cancelEnter accept.
        enter.setState(WarehouseProductsEnterState.WAIT_STOCK.getState());
        // Must run after the tenant code is set, because the entity validation requires a
        // non-blank tenant code; it also nulls a blank id so the save inserts a new row.
        this.createValidation(enter);

        // The warehouse is reloaded by its code, and the loaded entity replaces the reference the
        // caller passed.
        WarehouseInfo warehouseInfo = warehouseInfoService.findByWarehouseCode(enter.getWarehouseInfo().getWarehouseCode());
        Validate.notNull(warehouseInfo, "库存信息不存在：%s", enter.getWarehouseInfo().getWarehouseCode());
        enter.setWarehouseInfo(warehouseInfo);
        // A random UUID gives the header a unique code for the first save; it is replaced by the
        // generated sequential code after the lines are stored.
        enter.setEnterCode(UUID.randomUUID().toString());

        // The header is saved before the lines so the line service receives an already persisted
        // order to attach them to.
        warehouseProductsEnterRepository.save(enter);

        // 处理入库明细
        Set<WarehouseProductsEnterProduct> products = warehouseProductsEnterProductService.create(enter, enter.getProducts());
        enter.setProducts(products);
        enter.setEnterCode(this.generateEnterCode(tenantCode));
        // Sums quantity times price over the saved lines and rounds to 4 decimals half-up, e.g. 3
        // × 2.50 + 1 × 0.33335 = 7.83335, which becomes 7.8334.
        BigDecimal amount = this.calculateAmount(enter.getProducts()).setScale(4, RoundingMode.HALF_UP);
        enter.setAmount(amount);
        // The second save persists the generated code and the computed amount on the same row.
        warehouseProductsEnterRepository.save(enter);
        this.publishWarehouseEnterEventListener(enter, WarehouseEnterEventListener.WarehouseEnterEventListenerType.ON_CREATED);
        return enter;
    }

    /**
     * 通知入库单监听器
     * 
     * @param enter
     * @param type
     */
    private void publishWarehouseEnterEventListener(WarehouseProductsEnter enter, WarehouseEnterEventListener.WarehouseEnterEventListenerType type) {
        // Each listener gets exactly one callback matching the event type, in the order of the
        // injected list; a listener exception propagates to the calling transactional method.
        if (!CollectionUtils.isEmpty(warehouseEnterEventListeners)) {
            for (WarehouseEnterEventListener listener : warehouseEnterEventListeners) {
                switch (type) {
                case ON_CREATED:
                    listener.onCreated(enter);
                    break;
                case ON_COMPLETED:
                    listener.onCompleted(enter);
                    break;
                case ON_CANCELLED:
                    listener.onCancelled(enter);
                    break;
                }
            }
        }
    }

    /**
     * 计算进货总金额
     * 
     * @param products
     * @return
     */
    private BigDecimal calculateAmount(Set<WarehouseProductsEnterProduct> products) {
        // An empty set yields zero; each line contributes quantity × price with no rounding until
        // the caller sets the scale.
        BigDecimal amount = BigDecimal.ZERO;
        for (WarehouseProductsEnterProduct product : products) {
            BigDecimal multiply = product.getQuantity().multiply(product.getPrice());
            amount = amount.add(multiply);
        }
        return amount;
    }

    /**
     * 添加操作时的字段校验
     * @param warehouseProductsEnter
     */
    private void createValidation(WarehouseProductsEnter warehouseProductsEnter) {
        Validate.notNull(warehouseProductsEnter, "进行当前操作时，信息对象必须传入!!");
        // The id must be blank on insert; it is then set to null so an empty-string id does not
        // reach the save.
        Validate.isTrue(StringUtils.isBlank(warehouseProductsEnter.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        warehouseProductsEnter.setId(null);
        Validate.notNull(warehouseProductsEnter.getWarehouseInfo(), "仓库信息不能为空");
        Validate.notBlank(warehouseProductsEnter.getWarehouseInfo().getWarehouseCode(), "仓库信息编码不能为空");
        Validate.notBlank(warehouseProductsEnter.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notNull(warehouseProductsEnter.getType(), "添加信息时，入库类型，1：采购入库 2：销售退货 3：其他入库不能为空！");
        WarehouseProductsEnterType enterType = WarehouseProductsEnterType.valueOfType(warehouseProductsEnter.getType());
        Validate.notNull(enterType, "不支持的入库类型：%s", warehouseProductsEnter.getType());
        // SALES_RETURN orders must name the supplier or customer by both code and name.
        if (WarehouseProductsEnterType.SALES_RETURN.equals(enterType)) {
            Validate.notBlank(warehouseProductsEnter.getSupplierCustomerCode(), "添加信息时，供应商/客户编码不能为空！");
            Validate.notBlank(warehouseProductsEnter.getSupplierCustomerName(), "添加信息时，供应商/客户名称不能为空！");
        }
        // SALES_RETURN orders also need a relevance code; other types may leave it null.
        if (WarehouseProductsEnterType.SALES_RETURN.equals(enterType)) {
            Validate.notBlank(warehouseProductsEnter.getRelevanceCode(),"关联业务编号不能为空");
        }
        Validate.notNull(warehouseProductsEnter.getEstimateEnterDate(), "添加信息时，预计入库日期不能为空！");
        // The length checks are strict, so a 64-character value is rejected and 63 is the longest
        // accepted; for remark, 254 is the longest.
        Validate.isTrue(warehouseProductsEnter.getRelevanceCode() == null || warehouseProductsEnter.getRelevanceCode().length() < 64, "关联单据,业务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsEnter.getSupplierCustomerCode() == null || warehouseProductsEnter.getSupplierCustomerCode().length() < 64, "供应商/客户编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsEnter.getSupplierCustomerName() == null || warehouseProductsEnter.getSupplierCustomerName().length() < 64, "供应商/客户名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsEnter.getAgentUser() == null || warehouseProductsEnter.getAgentUser().length() < 64, "经办人,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsEnter.getRemark() == null || warehouseProductsEnter.getRemark().length() < 255, "备注,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    @Transactional
    public WarehouseProductsEnter update(WarehouseProductsEnter warehouseProductsEnter) {
        return this.updateForm(warehouseProductsEnter);
    }

    @Override
    @Transactional
    public WarehouseProductsEnter updateForm(WarehouseProductsEnter warehouseProductsEnter) {
        // Validates the incoming object, then loads the stored row by id; a row of another tenant
        // is treated as missing.
        this.updateValidation(warehouseProductsEnter);
        String currentId = warehouseProductsEnter.getId();
        Optional<WarehouseProductsEnter> optionalCurrent = warehouseProductsEnterRepository.findById(currentId);
        String tenantCode = TenantUtils.getTenantCode();
        WarehouseProductsEnter currentWarehouseProductsEnter = optionalCurrent.filter(e -> StringUtils.equals(e.getTenantCode(), tenantCode)).orElse(null);
        currentWarehouseProductsEnter = Validate.notNull(currentWarehouseProductsEnter, "未发现指定的原始模型对象信");

        Date now = new Date();
        currentWarehouseProductsEnter.setModifyAccount(SecurityUtils.getUserAccount());
        currentWarehouseProductsEnter.setModifyTime(now);
        // Only the supplier code and name, estimate date and remark are copied from the input,
        // plus modify audit fields; every other incoming field is validated but ignored.
        currentWarehouseProductsEnter.setSupplierCustomerCode(warehouseProductsEnter.getSupplierCustomerCode());
        currentWarehouseProductsEnter.setSupplierCustomerName(warehouseProductsEnter.getSupplierCustomerName());
        currentWarehouseProductsEnter.setEstimateEnterDate(warehouseProductsEnter.getEstimateEnterDate());
        currentWarehouseProductsEnter.setRemark(warehouseProductsEnter.getRemark());

        // saveAndFlush writes the change to the database immediately instead of waiting for the
        // transaction end.
        warehouseProductsEnterRepository.saveAndFlush(currentWarehouseProductsEnter);
        return currentWarehouseProductsEnter;
    }

    /**
     * 更新操作时的字段级别校验
     * @param warehouseProductsEnter
     */
    private void updateValidation(WarehouseProductsEnter warehouseProductsEnter) {
        // Requires the full set of header fields even though updateForm only copies a few of them.
        Validate.isTrue(!StringUtils.isBlank(warehouseProductsEnter.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(warehouseProductsEnter.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(warehouseProductsEnter.getEnterCode(), "修改信息时，入库单号不能为空！");
        Validate.notNull(warehouseProductsEnter.getType(), "修改信息时，入库类型不能为空！");
        Validate.notNull(warehouseProductsEnter.getState(), "修改信息时，状态不能为空！");
        Validate.notNull(warehouseProductsEnter.getAmount(), "修改信息时，入库金额不能为空！");
        Validate.notNull(warehouseProductsEnter.getEstimateEnterDate(), "修改信息时，预计入库日期不能为空！");
        Validate.notBlank(warehouseProductsEnter.getAgentUser(), "修改信息时，经办人不能为空！");
        WarehouseProductsEnterType enterType = WarehouseProductsEnterType.valueOfType(warehouseProductsEnter.getType());
        Validate.notNull(enterType, "不支持的入库类型：%s", warehouseProductsEnter.getType());
        if (WarehouseProductsEnterType.SALES_RETURN.equals(enterType)) {
            Validate.notBlank(warehouseProductsEnter.getSupplierCustomerCode(), "添加信息时，供应商/客户编码不能为空！");
            Validate.notBlank(warehouseProductsEnter.getSupplierCustomerName(), "添加信息时，供应商/客户名称不能为空！");
        }
        // Same strict length rule as on create: tenant code must be under 255 characters, and
        // enter code under 64.
        Validate.isTrue(warehouseProductsEnter.getTenantCode() == null || warehouseProductsEnter.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseProductsEnter.getEnterCode() == null || warehouseProductsEnter.getEnterCode().length() < 64, "入库单号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsEnter.getRelevanceCode() == null || warehouseProductsEnter.getRelevanceCode().length() < 64, "关联单据,业务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsEnter.getSupplierCustomerCode() == null || warehouseProductsEnter.getSupplierCustomerCode().length() < 64, "供应商/客户编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsEnter.getSupplierCustomerName() == null || warehouseProductsEnter.getSupplierCustomerName().length() < 64, "供应商/客户名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsEnter.getAgentUser() == null || warehouseProductsEnter.getAgentUser().length() < 64, "经办人,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsEnter.getRemark() == null || warehouseProductsEnter.getRemark().length() < 255, "备注,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * 确认入库
     * 
     * @param enterCode
     * @param warehouseCode
     */
    @Override
    @Transactional
    public void confirmEnter(String enterCode, String warehouseCode) {
        // Looks the order up by tenant and enter code, so codes of other tenants are reported as
        // not existing.
        Validate.notBlank(enterCode, "入库单不能为空");
        String tenantCode = TenantUtils.getTenantCode();
        WarehouseProductsEnter enter = warehouseProductsEnterRepository.findByTenantCodeAndEnterCode(tenantCode, enterCode);
        Validate.notNull(enter, "入库单不存在");
        // 入库单只有在待入库时才能入库
        Validate.isTrue(WarehouseProductsEnterState.WAIT_STOCK.getState().equals(enter.getState()), "入库单状态已确认或已取消！");
        // A non-blank warehouse code overrides the warehouse chosen at creation; a blank one keeps
        // it.
        if (StringUtils.isNotBlank(warehouseCode)) {
            WarehouseInfo warehouseInfo = warehouseInfoService.findByWarehouseCode(warehouseCode);
            Validate.notNull(warehouseInfo, "仓库不存在：%s", warehouseCode);
            enter.setWarehouseInfo(warehouseInfo);
        }
        String userAccount = SecurityUtils.getUserAccount();
        Date now = new Date();
        enter.setModifyTime(now);
        enter.setModifyAccount(userAccount);
        // 更新状态为已入库
        enter.setState(WarehouseProductsEnterState.STOCKED.getState());
        enter.setEnterDate(new Date());
        // The confirming account is recorded as the agent user, overwriting any value given at
        // creation.
        enter.setAgentUser(userAccount);
        warehouseProductsEnterRepository.save(enter);
        // 更新商品的入库数量
        warehouseProductService.enter(enter.getWarehouseInfo().getWarehouseCode(), enter.getProducts());
        this.publishWarehouseEnterEventListener(enter, WarehouseEnterEventListener.WarehouseEnterEventListenerType.ON_COMPLETED);
    }

    /**
     * 根据关联业务单号确认入库
     * 
     * @param relevanceCode
     * @param warehouseCode
     */
    @Override
    @Transactional
    public void confirmEnterByRelevanceCode(String relevanceCode, String warehouseCode) {
        Validate.notBlank(relevanceCode, "关联业务单号不能为空");
        // Only WAIT_STOCK orders of this tenant with the relevance code are picked; none found
        // raises an error.
        List<WarehouseProductsEnter> enters = warehouseProductsEnterRepository.findDetailsByTenantCodeAndRelevanceCodeAndState(TenantUtils.getTenantCode(), relevanceCode, WarehouseProductsEnterState.WAIT_STOCK.getState());
        Validate.notEmpty(enters, "没有等待入库的入库单！！");
        for (WarehouseProductsEnter enter : enters) {
            // Each order is confirmed into the same warehouse override; the calls run inside this
            // method's transaction, so one failure fails the whole batch.
            this.confirmEnter(enter.getEnterCode(), warehouseCode);
        }
    }

    /**
     * 取消入库
     * 
     * @param enterCode
     */
    @Override
    @Transactional
    public void cancelEnter(String enterCode) {
        Validate.notBlank(enterCode, "入库单不能为空");
        String tenantCode = TenantUtils.getTenantCode();
        WarehouseProductsEnter enter = warehouseProductsEnterRepository.findByTenantCodeAndEnterCode(tenantCode, enterCode);
        Validate.notNull(enter, "入库单不存在");
        // 只有其他入库单可以取消
        Validate.isTrue(WarehouseProductsEnterType.OTHER.getType().equals(enter.getType()), "只有其他类型的入库单可以取消");
        // 入库单只有在待入库时才能取消
        Validate.isTrue(WarehouseProductsEnterState.WAIT_STOCK.getState().equals(enter.getState()), "入库单状态已确认或已取消！");
        String userAccount = SecurityUtils.getUserAccount();
        Date now = new Date();
        enter.setModifyTime(now);
        enter.setModifyAccount(userAccount);
        enter.setAgentUser(userAccount);
        // 更新状态为已取消
        enter.setState(WarehouseProductsEnterState.CANCELLED.getState());
        warehouseProductsEnterRepository.save(enter);
        this.publishWarehouseEnterEventListener(enter, WarehouseEnterEventListener.WarehouseEnterEventListenerType.ON_CANCELLED);
    }

    /**
     * 根据关联业务编号取消入库
     * 
     * @param relevanceCode
     */
    @Override
    @Transactional
    public void cancelByRelevanceCode(String relevanceCode) {
        Validate.notBlank(relevanceCode, "关联业务单号不能为空");
        // Fetches every non-cancelled order, including STOCKED ones and non-OTHER types, and
        // cancelEnter rejects those, so one such order makes the whole call fail.
        List<WarehouseProductsEnter> enters = warehouseProductsEnterRepository.findDetailsByTenantCodeAndRelevanceCodeAndStateNot(TenantUtils.getTenantCode(), relevanceCode, WarehouseProductsEnterState.CANCELLED.getState());
        Validate.notEmpty(enters, "没有可取消入库单！！");
        for (WarehouseProductsEnter enter : enters) {
            this.cancelEnter(enter.getEnterCode());
        }
    }

    @Override
    public WarehouseProductsEnter findDetailsById(String id) {
        // A blank id yields null without a query, and an order of another tenant yields null just
        // like a missing one.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        WarehouseProductsEnter enter = warehouseProductsEnterRepository.findDetailsById(id);
        if (enter == null || !StringUtils.equals(enter.getTenantCode(), TenantUtils.getTenantCode())) {
            return null;
        }
        return enter;
    }

    @Override
    public WarehouseProductsEnter findById(String id) {
        // Same tenant rule as findDetailsById, but it loads through the plain repository lookup by
        // id rather than the details query.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<WarehouseProductsEnter> op = warehouseProductsEnterRepository.findById(id);
        String tenantCode = TenantUtils.getTenantCode();
        return op.filter(e -> StringUtils.equals(e.getTenantCode(), tenantCode)).orElse(null);
    }

    @Override
    public Page<WarehouseProductsEnter> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        // A null pageable falls back to the platform default, and null conditions become a new
        // empty map.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());
        // The tenant code always overwrites any caller-supplied tenantCode, and a non-null map
        // passed in by the caller is modified in place.
        conditions.put("tenantCode", TenantUtils.getTenantCode());
        return warehouseProductsEnterRepository.findByConditions(pageable, conditions);
    }

    /**
     * 根据关联业务编号查询明细信息，不包含已取消
     *
     * @param relevanceCode
     * @return
     */
    @Override
    public List<WarehouseProductsEnter> findDetailsByRelevanceCode(String relevanceCode) {
        // A blank relevance code returns an empty list rather than null; cancelled orders are
        // excluded.
        if (StringUtils.isBlank(relevanceCode)) {
            return Lists.newArrayList();
        }
        String tenantCode = TenantUtils.getTenantCode();
        return warehouseProductsEnterRepository.findDetailsByTenantCodeAndRelevanceCodeAndStateNot(tenantCode, relevanceCode, WarehouseProductsEnterState.CANCELLED.getState());
    }

    /**
     * 根据业务编号列表查询明细信息
     *
     * @param relevanceCodes
     * @return
     */
    @Override
    public List<WarehouseProductsEnter> findPreemptByRelevanceCodes(List<String> relevanceCodes) {
        // A null or empty code list returns an empty list; cancelled orders are excluded.
        if (CollectionUtils.isEmpty(relevanceCodes)) {
            return Lists.newArrayList();
        }
        String tenantCode = TenantUtils.getTenantCode();
        return warehouseProductsEnterRepository.findDetailsByTenantCodeAndRelevanceCodesAndStateNot(tenantCode, relevanceCodes, WarehouseProductsEnterState.CANCELLED.getState());
    }

    /**
     * 创建一张直接完成入库的入库单
     *
     * @param warehouseProductsEnterDtoList
     * @return
     */
    @Override
    @Transactional
    public List<WarehouseProductsEnter> createCompleteByWarehouseEnterList(List<WarehouseProductsEnterDto> warehouseProductsEnterDtoList) {
        // Each DTO is created and confirmed in list order within one transaction, so any failure
        // discards the orders already created in the call.
        Validate.notEmpty(warehouseProductsEnterDtoList, "创建一张直接完成入库的入库单时,请求数据不能为空");
        List<WarehouseProductsEnter> warehouseProductsEnterList = new ArrayList<>();
        for (WarehouseProductsEnterDto warehouseProductsEnterDto : warehouseProductsEnterDtoList) {
            WarehouseProductsEnter completeByWarehouseEnter = this.createCompleteByWarehouseEnter(warehouseProductsEnterDto);
            warehouseProductsEnterList.add(completeByWarehouseEnter);
        }
        return warehouseProductsEnterList;
    }

    /**
     * 创建一张直接完成入库的入库单
     *
     * @param warehouseProductsEnterDto
     * @return
     */
    @Override
    public WarehouseProductsEnter createCompleteByWarehouseEnter(WarehouseProductsEnterDto warehouseProductsEnterDto) {
        // The supplier/customer code is always replaced with the current tenant code before
        // creation.
        warehouseProductsEnterDto.setSupplierCustomerCode(TenantUtils.getTenantCode());
        WarehouseProductsEnter warehouseProductsEnter = this.create(warehouseProductsEnterDto);
        // 入库完成
        this.confirmEnter(warehouseProductsEnter.getEnterCode(), warehouseProductsEnterDto.getWarehouseCode());
        return warehouseProductsEnter;
    }

    private String generateEnterCode(String tenantCode) {
        // The date is formatted in the server's default time zone, and a new formatter is built
        // per call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = dateFormat.format(new Date());
        // Each tenant and day has its own counter key, so numbering is separate per tenant per
        // day.
        String redisKey = String.format("warehouse:enter:code:index:%s:%s", tenantCode, date);
        String index = redisMutexService.getAndIncrement(redisKey, 1, 6, 25, TimeUnit.HOURS);
        // The code is "RK", then the eight-digit date, then the counter string returned by Redis,
        // joined with no separator.
        return StringUtils.join(new String[] {"RK", date, index });
    }

    /**
     * 校验新增入库信息
     *
     * @param enterDto
     */
    private void createValidation(WarehouseProductsEnterDto enterDto) {
        Validate.notNull(enterDto, "创建入库单对象不能为空");
        // PURCHASE, SALES_RETURN and VEHICLE_ENTER need a relevance code; a null type matches none
        // of them and is caught by the type check that follows.
        if (WarehouseProductsEnterType.PURCHASE.getType().equals(enterDto.getType()) || WarehouseProductsEnterType.SALES_RETURN.getType().equals(enterDto.getType()) || WarehouseProductsEnterType.VEHICLE_ENTER.getType().equals(enterDto.getType())) {
            Validate.notBlank(enterDto.getRelevanceCode(), "关联业务单据不能为空!");
        }
        Validate.notNull(enterDto.getType(), "入库类型不能为空!");
        Validate.notEmpty(enterDto.getProducts(), "入库商品不能为空!");
        WarehouseProductsEnterType enterType = WarehouseProductsEnterType.valueOfType(enterDto.getType());
        Validate.notNull(enterType, "不支持的入库类型：%s", enterDto.getType());
        if (WarehouseProductsEnterType.SALES_RETURN.equals(enterType)) {
            Validate.notBlank(enterDto.getSupplierCustomerCode(), "添加信息时，供应商/客户编码不能为空！");
            Validate.notBlank(enterDto.getSupplierCustomerName(), "添加信息时，供应商/客户名称不能为空！");
        }
        // Line-level checks are delegated to the line service before any entity is created.
        warehouseProductsEnterProductService.createValidation(enterDto.getProducts());
    }

    /**
     * 根据Dto对创建入库进行初始化
     *
     * @param enterDto
     * @return
     */
    private WarehouseProductsEnter initByDto(WarehouseProductsEnterDto enterDto) {
        WarehouseProductsEnter enter = new WarehouseProductsEnter();
        WarehouseInfo warehouseInfo;
        String warehouseCode = enterDto.getWarehouseCode();
        // An explicit warehouse code must exist; with no code, the tenant's virtual warehouse is
        // used and must exist.
        if (StringUtils.isNotBlank(warehouseCode)) {
            warehouseInfo = warehouseInfoService.findByWarehouseCode(warehouseCode);
            Validate.notNull(warehouseInfo, "仓库不存在：%s", warehouseCode);
        } else {
            warehouseInfo = warehouseInfoService.findVirtualWarehouse();
            Validate.notNull(warehouseInfo, "当前经销商没有可用的虚拟仓库，请联系管理员!!");
        }
        enter.setWarehouseInfo(warehouseInfo);
        enter.setRelevanceCode(enterDto.getRelevanceCode());
        enter.setSupplierCustomerCode(enterDto.getSupplierCustomerCode());
        enter.setSupplierCustomerName(enterDto.getSupplierCustomerName());
        enter.setType(enterDto.getType());
        // The estimated enter date is always now; tenant, state, code and amount are filled later
        // by createForm.
        enter.setEstimateEnterDate(new Date());
        enter.setRemark(enterDto.getRemark());
        Set<WarehouseProductsEnterProduct> products = warehouseProductsEnterProductService.initByDto(enterDto.getProducts());
        enter.setProducts(products);
        return enter;
    }

    /**
     * 根据关联业务编号查询仓库进货商品的数量 商品编码与数量
     *
     * @param relevanceCode
     * @return
     */
    @Override
    public Map<String, BigDecimal> findWarehouseProductEnterQuantity(String relevanceCode) {
        // Sums quantities per product specification code over all non-cancelled orders, both
        // waiting and stocked; e.g. order A with X:2 and order B with X:3 and Y:1 give {X:5, Y:1}.
        if (StringUtils.isBlank(relevanceCode)) {
            return Maps.newHashMap();
        }
        List<WarehouseProductsEnter> detailsByRelevanceCode = this.findDetailsByRelevanceCode(relevanceCode);
        if (CollectionUtils.isEmpty(detailsByRelevanceCode)) {
            return Maps.newHashMap();
        }
        Map<String, BigDecimal> map = new HashMap<>();
        for (WarehouseProductsEnter warehouseProductsEnter : detailsByRelevanceCode) {
            for (WarehouseProductsEnterProduct product : warehouseProductsEnter.getProducts()) {
                if (map.containsKey(product.getProductSpecificationCode())) {
                    map.put(product.getProductSpecificationCode(), map.get(product.getProductSpecificationCode()).add(product.getQuantity()));
                } else {
                    map.put(product.getProductSpecificationCode(), product.getQuantity());
                }
            }
        }
        return map;
    }

    /**
     * 根据关联业务编号查询待入库状态的入库单
     *
     * @param relevanceCode
     * @return
     */
    @Override
    public List<WarehouseProductsEnter> findWaitStockByRelevanceCode(String relevanceCode) {
        // Unlike the other finders, a blank relevance code returns null here, not an empty list.
        if (StringUtils.isBlank(relevanceCode)) {
            return null;
        }
        return warehouseProductsEnterRepository.findDetailsByTenantCodeAndRelevanceCodeAndState(TenantUtils.getTenantCode(), relevanceCode, WarehouseProductsEnterState.WAIT_STOCK.getState());
    }

}
