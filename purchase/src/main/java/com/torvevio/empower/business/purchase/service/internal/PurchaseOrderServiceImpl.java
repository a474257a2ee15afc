/*
 * Implements the purchase order service. Orders are created with a per-tenant generated code,
 * saved with their products, files and a supplier payable record, updated by copying request
 * fields onto the stored row, and read back by id, code or paged conditions, with detail reads
 * filled with usable inventory. Approval, revocation and cancellation move an order between
 * statuses, and each checks the current status first. The current tenant comes from TenantUtils
 * and the current user from SecurityUtils, never from the caller. Invalid input fails fast through
 * Validate, which throws runtime exceptions that roll back the transactional methods.
 */
package com.torvevio.empower.business.purchase.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.entity.SupplierPaymentInfo;
import com.torvevio.empower.business.payment.service.SupplierPaymentInfoService;
import com.torvevio.empower.business.purchase.common.enums.PurchaseOrderPayStatus;
import com.torvevio.empower.business.purchase.common.enums.PurchaseOrderStatus;
import com.torvevio.empower.business.purchase.dto.PurchaseOrderConditionDto;
import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseOrderProduct;
import com.torvevio.empower.business.purchase.repository.PurchaseOrderRepository;
import com.torvevio.empower.business.purchase.repository.internal.PurchaseOrderRepositoryCustom;
import com.torvevio.empower.business.purchase.service.PurchaseOrderFileService;
import com.torvevio.empower.business.purchase.service.PurchaseOrderProductService;
import com.torvevio.empower.business.purchase.service.PurchaseOrderService;
import com.torvevio.empower.business.purchase.vo.PurchaseOrderVo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;
import com.torvevio.empower.business.warehouse.service.WarehouseProductVoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 采购订单业务层实现类
 */
@Service("PurchaseOrderServiceImpl")
public class PurchaseOrderServiceImpl implements PurchaseOrderService {

    /**
     * Main store: it saves, flushes and deletes orders, and finds them by id, by detail id, and by
     * code plus tenant.
     */
    @Autowired
    private PurchaseOrderRepository purchaseOrderRepository;
    /**
     * Used only by findByConditions for the paged, condition-based query.
     */
    @Qualifier(value = "_PurchaseOrderRepositoryImpl")
    @Autowired
    private PurchaseOrderRepositoryCustom purchaseOrderRepositoryCustom;
    /**
     * Turns the PurchaseOrder entities of a result page into PurchaseOrderVo objects.
     */
    @Autowired
    @Qualifier(value = "nebulaToolkitService")
    private NebulaToolkitService nebulaToolkitService;
    /**
     * Supplies the per-tenant running number that genOrderCode puts into each new order code.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    /**
     * Products, files and the payable record are all written after the order row, keyed to the
     * saved order or its code.
     */
    @Autowired
    private PurchaseOrderProductService purchaseOrderProductService;
    @Autowired
    private PurchaseOrderFileService purchaseOrderFileService;
    @Autowired
    private SupplierPaymentInfoService supplierPaymentInfoService;
    /**
     * Revocation consults this to refuse orders that already have warehouse entry records under
     * their code.
     */
    @Autowired
    private WarehouseProductsEnterService warehouseProductsEnterService;
    /**
     * Feeds usable inventory per product specification code into findDetailsById.
     */
    @Autowired
    private WarehouseProductVoService warehouseProductVoService;

    /**
     * Leading part of every generated purchase order code.
     */
    private static final String SUPPLIER_ORDER_CODE_PREFIX = "CG";
    /**
     * Key prefix for the running number; genOrderCode appends the tenant code, so each tenant
     * counts on its own key, e.g. tenant "t1" uses "CG_SUPPLIER_t1".
     */
    private static final String SUPPLIER_ORDER_REDIS_LOCK_CODE = "CG_SUPPLIER_";


    /**
     * Delegates to createForm, so both entry points apply the same defaults, code generation and
     * checks.
     */
    @Override
    @Transactional
    public PurchaseOrder create(PurchaseOrder purchaseOrder) {
        // 创建当前数据对应实体
        return this.createForm(purchaseOrder);
    }

    /**
     * The order of steps matters: audit fields and tenant are set first, then the code and initial
     * statuses, then validation. Only after that is the order saved, followed by its products,
     * files and payable amount.
     */
    @Override
    @Transactional
    public PurchaseOrder createForm(PurchaseOrder purchaseOrder) {
        // A single timestamp is used, so create and modify times of a new order are equal.
        Date now = new Date();
        purchaseOrder.setCreateAccount(SecurityUtils.getUserAccount());
        purchaseOrder.setCreateTime(now);
        purchaseOrder.setModifyAccount(SecurityUtils.getUserAccount());
        purchaseOrder.setModifyTime(now);
        // The tenant is taken from the request context and overwrites whatever the caller put on
        // the order.
        String tenantCode = TenantUtils.getTenantCode();
        purchaseOrder.setTenantCode(tenantCode);
        // 生成采购单编码并校验是否重复
        String orderCode = genOrderCode(tenantCode);
        // Guards against a generated code that already exists for this tenant. A clash aborts with
        // a message asking the user to submit again, and a new submit draws the next running
        // number.
        PurchaseOrder purchaseOrderUQ = purchaseOrderRepository.findByPurchaseOrderCodeAndTenantCode(orderCode,
                tenantCode);
        // Validate.isTrue throws IllegalArgumentException here, which rolls back this transaction
        // before anything is saved.
        Validate.isTrue(Objects.isNull(purchaseOrderUQ),
                "采购单编码重复生成，请重新点击提交，无需更改页面", new Object[0]);
        // The code and statuses are set before createValidation, so its not-blank and not-null
        // checks on these fields pass by construction.
        purchaseOrder.setPurchaseOrderCode(orderCode);
        // Every new order starts awaiting audit. approve, revocation and cancel all key their
        // rules off this status.
        purchaseOrder.setPurchaseOrderStatus(PurchaseOrderStatus.TO_AUDIT.getCode());
        // The pay status starts as OBLIGATION, which revocation requires along with STOCK_PENDING.
        purchaseOrder.setPayStatus(PurchaseOrderPayStatus.OBLIGATION.getCode());
        // 验证数据正确性
        this.createValidation(purchaseOrder);
        // 添加当期数据到持久化store中
        this.purchaseOrderRepository.save(purchaseOrder);

        //保存订单商品信息
        purchaseOrderProductService.save(purchaseOrder.getProductSet(), purchaseOrder);
        //保存附件文件
        purchaseOrderFileService.save(purchaseOrder.getPurchaseOrderFiles(), purchaseOrder);

        //保存应付金额
        supplierPaymentInfoService.createByAssociatedCode(purchaseOrder.getSupplierCode(),
                purchaseOrder.getSupplierName(), purchaseOrder.getPurchaseOrderCode(),
                purchaseOrder.getTotalAmount());

        // 返回保存完成后的实体
        return purchaseOrder;
    }

    /**
     * Builds "CG", then the current day as eight digits (yyyyMMdd), then the running number string
     * from Redis. The key holds no date, so this code does not restart the number each day.
     */
    private String genOrderCode(String tenantCode) {
        // StringUtils.join on an array with no separator simply concatenates the parts. A null
        // tenant code counts as an empty part.
        String lockCode = StringUtils.join(new String[]{SUPPLIER_ORDER_REDIS_LOCK_CODE, tenantCode});
        // Advances the tenant's counter by 1 before validation runs, so an order later rejected by
        // createValidation still uses up a number.
        String atomicNumber = redisMutexService.getAndIncrement(lockCode, 1L, 6);
        Date now = new Date();
        // A new SimpleDateFormat is made on each call because instances are not thread-safe and
        // this bean is shared.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String dateCode = dateFormat.format(now);
        // Example: with a running number string "000012", the code is "CG" + eight date digits +
        // "000012". createValidation later needs the whole code to be shorter than 64 characters.
        return StringUtils.join(new String[]{SUPPLIER_ORDER_CODE_PREFIX, dateCode, atomicNumber});
    }

    /**
     * Rejects a new order that has an id, lacks a required field, or has a field longer than its
     * limit. notNull throws NullPointerException, notBlank throws NullPointerException on null and
     * IllegalArgumentException on blank, and isTrue throws IllegalArgumentException.
     */
    private void createValidation(PurchaseOrder purchaseOrder) {
        Validate.notNull(purchaseOrder, "进行当前操作时，信息对象必须传入!!");
        // isBlank also accepts "" and whitespace, so such ids pass this check.
        Validate.isTrue(StringUtils.isBlank(purchaseOrder.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // 此处给的是：null,而不是空字符串
        purchaseOrder.setId(null);
        // notBlank rejects null, empty and whitespace-only strings. The date, status and amount
        // fields below only need to be non-null.
        Validate.notBlank(purchaseOrder.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(purchaseOrder.getPurchaseOrderCode(), "添加信息时，采购单编码不能为空！");
        Validate.notNull(purchaseOrder.getReceiptDate(), "添加信息时，收货日期不能为空！");
        Validate.notBlank(purchaseOrder.getSupplierCode(), "添加信息时，供应商编码不能为空！");
        Validate.notBlank(purchaseOrder.getSupplierName(), "添加信息时，供应商名称不能为空！");
        Validate.notBlank(purchaseOrder.getSalesmanCode(), "添加信息时，业务员编号不能为空！");
        Validate.notBlank(purchaseOrder.getSalesmanName(), "添加信息时，业务员名称不能为空！");
        Validate.notNull(purchaseOrder.getPurchaseOrderStatus(), "添加信息时，采购单状态不能为空！");
        Validate.notNull(purchaseOrder.getPayStatus(), "添加信息时，付款状态不能为空！");
        Validate.notBlank(purchaseOrder.getWarehouseCode(), "添加信息时，仓库编码不能为空！");
        Validate.notBlank(purchaseOrder.getWarehouseName(), "添加信息时，仓库名称不能为空！");
        Validate.notNull(purchaseOrder.getTotalAmount(), "添加信息时，商品总额不能为空！");

        // The length limits use strict less-than, so a limit of 255 accepts at most 254
        // characters. A 255-character extend1 is rejected.
        Validate.isTrue(purchaseOrder.getExtend1() == null
                        || purchaseOrder.getExtend1().length() < 255,
                "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend2() == null
                        || purchaseOrder.getExtend2().length() < 255,
                "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend3() == null
                        || purchaseOrder.getExtend3().length() < 255,
                "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend4() == null
                        || purchaseOrder.getExtend4().length() < 255,
                "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend5() == null
                        || purchaseOrder.getExtend5().length() < 255,
                "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend6() == null
                        || purchaseOrder.getExtend6().length() < 255,
                "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend7() == null
                        || purchaseOrder.getExtend7().length() < 255,
                "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        // A tenant code from TenantUtils that is 255 characters or longer fails here.
        Validate.isTrue(purchaseOrder.getTenantCode() == null
                        || purchaseOrder.getTenantCode().length() < 255,
                "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        // The generated code uses 2 characters for "CG" and 8 for the date, so the running number
        // string must stay under 54 characters for the total to stay under 64.
        Validate.isTrue(purchaseOrder.getPurchaseOrderCode() == null
                        || purchaseOrder.getPurchaseOrderCode().length() < 64,
                "采购单编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseOrder.getSupplierCode() == null
                        || purchaseOrder.getSupplierCode().length() < 64,
                "供应商编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        // Name fields allow up to 127 characters, and code fields up to 63.
        Validate.isTrue(purchaseOrder.getSupplierName() == null
                        || purchaseOrder.getSupplierName().length() < 128,
                "供应商名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(purchaseOrder.getSalesmanCode() == null
                        || purchaseOrder.getSalesmanCode().length() < 64,
                "业务员编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseOrder.getSalesmanName() == null
                        || purchaseOrder.getSalesmanName().length() < 64,
                "业务员名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseOrder.getWarehouseCode() == null
                        || purchaseOrder.getWarehouseCode().length() < 64,
                "仓库编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseOrder.getWarehouseName() == null
                        || purchaseOrder.getWarehouseName().length() < 128,
                "仓库名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        // The remark is optional, but if it is present it must be under 255 characters.
        Validate.isTrue(purchaseOrder.getRemark() == null
                        || purchaseOrder.getRemark().length() < 255,
                "备注信息,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * Delegates to updateForm, so both entry points share its validation and field copying.
     */
    @Override
    @Transactional
    public PurchaseOrder update(PurchaseOrder purchaseOrder) {
        // 更新当前数据对应实体
        return this.updateForm(purchaseOrder);
    }


    /**
     * Validates the incoming object, loads the stored order by id, and requires it to belong to
     * the current tenant. It then copies the editable fields onto the stored entity and saves that
     * entity, not the incoming one. Products, files and the payable record are not touched.
     */
    @Override
    @Transactional
    public PurchaseOrder updateForm(PurchaseOrder purchaseOrder) {
        // 进行更新时的字段重校验
        this.updateValidation(purchaseOrder);
        // updateValidation has already ensured the id is not blank, so findById receives a usable
        // key.
        String currentId = purchaseOrder.getId();
        // 获取到当前正在处理的数据对象
        Optional<PurchaseOrder> opCurrentPurchaseOrder = this.purchaseOrderRepository.findById(currentId);
        // Validate.notNull returns its argument, so the reassignment keeps the loaded order. A
        // missing order throws NullPointerException with the message shown.
        PurchaseOrder currentPurchaseOrder = opCurrentPurchaseOrder.orElse(null);
        currentPurchaseOrder = Validate.notNull(currentPurchaseOrder, "未发现指定的原始模型对象信");
        String tenantCode = TenantUtils.getTenantCode();
        // An order stored under another tenant is rejected with the same message as a missing one.
        Validate.isTrue(StringUtils.equals(tenantCode, currentPurchaseOrder.getTenantCode()), "未发现指定的原始模型对象信");

        Date now = new Date();
        // Only the modify fields are refreshed. The creator and creation time of the stored order
        // are kept.
        currentPurchaseOrder.setModifyAccount(SecurityUtils.getUserAccount());
        currentPurchaseOrder.setModifyTime(now);
        // All eleven extend fields are copied as sent, so a null in the request clears the stored
        // value.
        currentPurchaseOrder.setExtend1(purchaseOrder.getExtend1());
        currentPurchaseOrder.setExtend2(purchaseOrder.getExtend2());
        currentPurchaseOrder.setExtend3(purchaseOrder.getExtend3());
        currentPurchaseOrder.setExtend4(purchaseOrder.getExtend4());
        currentPurchaseOrder.setExtend5(purchaseOrder.getExtend5());
        currentPurchaseOrder.setExtend6(purchaseOrder.getExtend6());
        currentPurchaseOrder.setExtend7(purchaseOrder.getExtend7());
        currentPurchaseOrder.setExtend8(purchaseOrder.getExtend8());
        currentPurchaseOrder.setExtend9(purchaseOrder.getExtend9());
        currentPurchaseOrder.setExtend10(purchaseOrder.getExtend10());
        currentPurchaseOrder.setExtend11(purchaseOrder.getExtend11());
        // The stored tenant is reset from the context. The tenant code in the request was only
        // checked for being non-blank and short enough.
        currentPurchaseOrder.setTenantCode(tenantCode);
        // The code and both status fields are copied as sent, with no check against the stored
        // status. The transition rules are applied only in approve, revocation and cancel.
        currentPurchaseOrder.setPurchaseOrderCode(purchaseOrder.getPurchaseOrderCode());
        currentPurchaseOrder.setReceiptDate(purchaseOrder.getReceiptDate());
        currentPurchaseOrder.setSupplierCode(purchaseOrder.getSupplierCode());
        currentPurchaseOrder.setSupplierName(purchaseOrder.getSupplierName());
        currentPurchaseOrder.setSalesmanCode(purchaseOrder.getSalesmanCode());
        currentPurchaseOrder.setSalesmanName(purchaseOrder.getSalesmanName());
        currentPurchaseOrder.setPurchaseOrderStatus(purchaseOrder.getPurchaseOrderStatus());
        currentPurchaseOrder.setPayStatus(purchaseOrder.getPayStatus());
        currentPurchaseOrder.setWarehouseCode(purchaseOrder.getWarehouseCode());
        currentPurchaseOrder.setWarehouseName(purchaseOrder.getWarehouseName());
        // Only the order row takes the new total. The payable record created in createForm keeps
        // the amount it was created with.
        currentPurchaseOrder.setTotalAmount(purchaseOrder.getTotalAmount());
        currentPurchaseOrder.setRemark(purchaseOrder.getRemark());
        // Flushing at once makes database errors surface inside this call, not at commit.
        this.purchaseOrderRepository.saveAndFlush(currentPurchaseOrder);
        return currentPurchaseOrder;
    }

    /**
     * Applies the same required fields and length limits as createValidation, except that the id
     * must be present.
     */
    private void updateValidation(PurchaseOrder purchaseOrder) {
        // "Present" means not null, not empty and not whitespace-only.
        Validate.isTrue(!StringUtils.isBlank(purchaseOrder.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(purchaseOrder.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(purchaseOrder.getPurchaseOrderCode(), "修改信息时，采购单编码不能为空！");
        Validate.notNull(purchaseOrder.getReceiptDate(), "修改信息时，收货日期不能为空！");
        Validate.notBlank(purchaseOrder.getSupplierCode(), "修改信息时，供应商编码不能为空！");
        Validate.notBlank(purchaseOrder.getSupplierName(), "修改信息时，供应商名称不能为空！");
        Validate.notBlank(purchaseOrder.getSalesmanCode(), "修改信息时，业务员编号不能为空！");
        Validate.notBlank(purchaseOrder.getSalesmanName(), "修改信息时，业务员名称不能为空！");
        Validate.notNull(purchaseOrder.getPurchaseOrderStatus(), "修改信息时，采购单状态不能为空！");
        Validate.notNull(purchaseOrder.getPayStatus(), "修改信息时，付款状态不能为空！");
        Validate.notBlank(purchaseOrder.getWarehouseCode(), "修改信息时，仓库编码不能为空！");
        Validate.notBlank(purchaseOrder.getWarehouseName(), "修改信息时，仓库名称不能为空！");
        Validate.notNull(purchaseOrder.getTotalAmount(), "修改信息时，商品总额不能为空！");

        Validate.isTrue(purchaseOrder.getExtend1() == null
                        || purchaseOrder.getExtend1().length() < 255,
                "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend2() == null
                        || purchaseOrder.getExtend2().length() < 255,
                "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend3() == null
                        || purchaseOrder.getExtend3().length() < 255,
                "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend4() == null
                        || purchaseOrder.getExtend4().length() < 255,
                "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend5() == null
                        || purchaseOrder.getExtend5().length() < 255,
                "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend6() == null
                        || purchaseOrder.getExtend6().length() < 255,
                "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getExtend7() == null
                        || purchaseOrder.getExtend7().length() < 255,
                "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getTenantCode() == null
                        || purchaseOrder.getTenantCode().length() < 255,
                "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseOrder.getPurchaseOrderCode() == null
                        || purchaseOrder.getPurchaseOrderCode().length() < 64,
                "采购单编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseOrder.getSupplierCode() == null
                        || purchaseOrder.getSupplierCode().length() < 64,
                "供应商编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseOrder.getSupplierName() == null
                        || purchaseOrder.getSupplierName().length() < 128,
                "供应商名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(purchaseOrder.getSalesmanCode() == null
                        || purchaseOrder.getSalesmanCode().length() < 64,
                "业务员编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseOrder.getSalesmanName() == null
                        || purchaseOrder.getSalesmanName().length() < 64,
                "业务员名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseOrder.getWarehouseCode() == null
                        || purchaseOrder.getWarehouseCode().length() < 64,
                "仓库编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseOrder.getWarehouseName() == null
                        || purchaseOrder.getWarehouseName().length() < 128,
                "仓库名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(purchaseOrder.getRemark() == null
                        || purchaseOrder.getRemark().length() < 255,
                "备注信息,在进行修改时填入值超过了限定长度(255)，请检查!");
    }


    /**
     * A blank id gives null without querying. Otherwise the order is loaded with its details, and
     * each product gets its usable inventory from the warehouse service, or zero if none is found.
     */
    @Override
    public PurchaseOrder findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // May return null. The check below then skips enrichment and the method returns that null.
        PurchaseOrder detailsById = this.purchaseOrderRepository.findDetailsById(id);

        // Orders with no products skip the inventory lookup.
        if (detailsById != null && !CollectionUtils.isEmpty(detailsById.getProductSet())) {
            //查询库存数量
            List<String> specificationCodes = detailsById.getProductSet().stream().map(PurchaseOrderProduct::getProductSpecificationCode).distinct().collect(Collectors.toList());
            // The specification codes were made distinct, so each code is asked for once even if
            // several products share it.
            List<WarehouseProductVo> warehouseProducts = warehouseProductVoService.findByProductSpecificationCodeList(specificationCodes);

            // Starts as an empty map, so the loop below still runs when the warehouse returns
            // nothing and gives every product zero.
            Map<String, WarehouseProductVo> warehouseProductHashMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(warehouseProducts)) {
                // Collectors.toMap throws IllegalStateException if two inventory rows share a
                // specification code, so this expects at most one row per code.
                warehouseProductHashMap = warehouseProducts.stream().collect(Collectors.toMap(WarehouseProductVo::getProductSpecificationCode, Function.identity()));
            }
            for (PurchaseOrderProduct p : detailsById.getProductSet()) {
                // Example: products with codes A and B, and inventory only for A with usable 5. A
                // gets 5 and B gets BigDecimal.ZERO.
                p.setUsableInventory(warehouseProductHashMap.containsKey(p.getProductSpecificationCode()) ? warehouseProductHashMap.get(p.getProductSpecificationCode()).getUsableInventory() : BigDecimal.ZERO);
            }
        }

        // The products were updated in place, so the returned order carries the inventory values.
        return detailsById;
    }

    /**
     * Looks up by primary key alone. A blank id or an unknown id yields null.
     */
    @Override
    public PurchaseOrder findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.purchaseOrderRepository.findById(id).orElse(null);
    }

    /**
     * A blank id fails validation. An id that matches nothing is a silent no-op.
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        PurchaseOrder current = this.findById(id);
        if (current != null) {
            // Only the order entity is deleted here. No product, file or payable service is
            // called.
            this.purchaseOrderRepository.delete(current);
        }
    }

    /**
     * Returns one page of VOs for the current tenant. A null condition object is replaced by an
     * empty one so the tenant can still be set.
     */
    @Override
    public Page<PurchaseOrderVo> findByConditions(Pageable pageable, PurchaseOrderConditionDto purchaseOrderConditionDto) {
        if (purchaseOrderConditionDto == null) {
            purchaseOrderConditionDto = new PurchaseOrderConditionDto();
        }
        // Overwrites any tenant code sent by the caller, so the query is always limited to the
        // current tenant.
        purchaseOrderConditionDto.setTenantCode(TenantUtils.getTenantCode());

        Page<PurchaseOrder> purchaseOrders = this.purchaseOrderRepositoryCustom.queryPage(pageable, purchaseOrderConditionDto);

        if (purchaseOrders.isEmpty()) {
            // Page.empty keeps the caller's page request on the empty result.
            return Page.empty(pageable);
        }

        List<PurchaseOrder> content = purchaseOrders.getContent();
        // Copies each entity into a PurchaseOrderVo, keeping the page order.
        Collection<PurchaseOrderVo> purchaseOrderVos = this.nebulaToolkitService.copyCollectionByWhiteList(content, PurchaseOrder.class, PurchaseOrderVo.class, HashSet.class, ArrayList.class);
        ArrayList<PurchaseOrderVo> list = Lists.newArrayList(purchaseOrderVos);
        // Uses the total from the original query, so page counts reflect every matching order and
        // not just this page.
        return new PageImpl(list, pageable, purchaseOrders.getTotalElements());
    }

    /**
     * Moves an order from TO_AUDIT to STOCK_PENDING. Any other status throws
     * IllegalArgumentException and nothing is saved.
     */
    @Override
    @Transactional
    public void approve(String id) {
        Validate.notBlank(id, "ID不能为空");
        PurchaseOrder purchaseOrder = findById(id);
        Validate.notNull(purchaseOrder, "采购单信息不存在");
        Validate.isTrue(PurchaseOrderStatus.TO_AUDIT.getCode().equals(purchaseOrder.getPurchaseOrderStatus()), "当前状态不能审批");
        purchaseOrder.setPurchaseOrderStatus(PurchaseOrderStatus.STOCK_PENDING.getCode());
        this.purchaseOrderRepository.saveAndFlush(purchaseOrder);
    }


    /**
     * Returns an order from STOCK_PENDING to TO_AUDIT. Four conditions must all hold: the order is
     * in STOCK_PENDING, its pay status is OBLIGATION, no warehouse entry exists under its code,
     * and its payable record has payment status 1. The payable record itself is not changed.
     */
    @Override
    @Transactional
    public void revocation(String id) {
        Validate.notBlank(id, "ID不能为空");
        PurchaseOrder purchaseOrder = findById(id);
        Validate.notNull(purchaseOrder, "采购单信息不存在");

        Validate.isTrue(PurchaseOrderStatus.STOCK_PENDING.getCode().equals(purchaseOrder.getPurchaseOrderStatus()) && PurchaseOrderPayStatus.OBLIGATION.getCode().equals(purchaseOrder.getPayStatus()), "当前状态不能撤回");
        // Warehouse entries are linked by the order code, not by its id.
        List<WarehouseProductsEnter> warehouseProductsEnters = warehouseProductsEnterService.findDetailsByRelevanceCode(purchaseOrder.getPurchaseOrderCode());
        Validate.isTrue(CollectionUtils.isEmpty(warehouseProductsEnters), "采购单已出库不能撤回");
        // The payable record is found by the order code that createForm registered it under.
        SupplierPaymentInfo supplierPaymentInfo = supplierPaymentInfoService.findByAssociatedCode(purchaseOrder.getPurchaseOrderCode());
        Validate.isTrue(supplierPaymentInfo.getPaymentStatus() == 1, "采购单已付款不能撤回");

        // Only the order status changes. The pay status stays OBLIGATION, so approve can move the
        // order forward again.
        purchaseOrder.setPurchaseOrderStatus(PurchaseOrderStatus.TO_AUDIT.getCode());
        this.purchaseOrderRepository.saveAndFlush(purchaseOrder);
    }


    /**
     * Looks up by code within the current tenant only. A blank code gives null without querying.
     */
    @Override
    public PurchaseOrder findByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }

        return this.purchaseOrderRepository.findByPurchaseOrderCodeAndTenantCode(code, TenantUtils.getTenantCode());
    }

    /**
     * Only an order awaiting audit can be cancelled. It is marked CANCELED, and then its payable
     * record is cancelled by order code. Both run in one transaction, so a runtime exception from
     * the payment service rolls back the status change.
     */
    @Override
    @Transactional
    public void cancel(String id) {
        Validate.notBlank(id, "采购单信息不能为空");
        PurchaseOrder purchaseOrder = findById(id);
        Validate.notNull(purchaseOrder, "采购单信息不能为空");
        // The stored status is the receiver of equals, so it must be non-null.
        Validate.isTrue(purchaseOrder.getPurchaseOrderStatus().equals(PurchaseOrderStatus.TO_AUDIT.getCode()), "当前状态不能取消");
        purchaseOrder.setPurchaseOrderStatus(PurchaseOrderStatus.CANCELED.getCode());
        // save without flush: the status change is written when the transaction commits.
        this.purchaseOrderRepository.save(purchaseOrder);
        supplierPaymentInfoService.cancelByAssociatedCode(purchaseOrder.getPurchaseOrderCode());
    }
}
