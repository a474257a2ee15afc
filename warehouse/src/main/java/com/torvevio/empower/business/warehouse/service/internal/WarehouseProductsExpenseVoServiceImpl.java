/*
 * Manages warehouse outbound documents: it creates them from a DTO or splits them by warehouse for
 * a related business document, moves them to completed or cancelled, and sums their outbound
 * quantities. Creation runs createValidateParameter, reserves stock for every type except order
 * outbound, saves the header through createForm and the lines through the line service, notifies
 * event listeners, and completes order and other outbound documents at once. complete and the
 * cancel paths first change the stored state, then call the warehouse action service to close or
 * release reservations, and notify listeners last. pass and cancel hand the work to whichever
 * state service matches the document's current state. Every repository and customer lookup uses
 * the tenant code that TenantUtils returns at call time.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.distribution.service.DeliverGoodService;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.empower.business.product.service.ProductService;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterProductType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseState;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseType;
import com.torvevio.empower.business.warehouse.dto.RelevanceExpenseDto;
import com.torvevio.empower.business.warehouse.dto.RelevanceExpenseProductDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterProductDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseProductDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpenseProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductsExpenseRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseProductService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.empower.business.warehouse.service.notifier.WarehouseExpenseEventListener;
import com.torvevio.empower.business.warehouse.service.state.WarehouseExpenseStateService;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseProductVo;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseVo;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * The bean keeps no per-request state beyond its injected collaborators, because tenant and user
 * are read from TenantUtils and SecurityUtils on each call, so one instance serves every tenant.
 */
@Service("WarehouseProductsExpenseVoServiceImpl")
public class WarehouseProductsExpenseVoServiceImpl implements WarehouseProductsExpenseVoService {

    @Autowired
    @Qualifier("nebulaToolkitService")
    private NebulaToolkitService nebulaToolkitService;

    @Autowired
    private WarehouseProductsExpenseRepository warehouseProductsExpenseRepository;

    /**
     * These are the handlers used by pass and cancel. Each reports through getState the document
     * state it handles, and the dispatch picks a handler by equality with the stored state.
     */
    @Autowired(required = false)
    private List<WarehouseExpenseStateService> warehouseExpenseStateServiceList;

    @Autowired
    private WarehouseActionService warehouseActionService;

    @Autowired
    private WarehouseInfoService warehouseInfoService;

    /**
     * The field starts as an empty list so the notification loops run zero times when no listener
     * beans exist. Spring leaves an optional collection field untouched in that case.
     */
    @Autowired(required = false)
    private List<WarehouseExpenseEventListener> warehouseExpenseEventListenerList = new ArrayList<>();

    @Autowired
    private ProductSpecificationService productSpecificationService;

    @Autowired
    private CustomerService customerService;

    @Autowired
    private ProductActionService productActionService;

    @Autowired
    private WarehouseProductsExpenseProductService warehouseProductsExpenseProductService;

    /**
     * Supplies the per-tenant counter that generateCode appends to every expense code.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    @Autowired
    ProductService productService;

    @Autowired
    private WarehouseProductsExpenseService warehouseProductsExpenseService;

    @Autowired
    private DeliverGoodService deliverGoodService;

    @Autowired
    private WarehouseProductsEnterService warehouseProductsEnterService;

    /**
     * These are the leading letters of every expense code built in generateCode.
     */
    private static final String WAREHOUSE_EXPENSE_CODE_PREFIX = "CK";

    /**
     * This is the prefix of the Redis counter key. The tenant code is appended, so each tenant
     * numbers its documents on its own key.
     */
    private static final String WAREHOUSE_EXPENSE_REDIS_LOCK_CODE = "WE_WAREHOUSE_EXPENSE_";

    /**
     * Returns the VO of the created document. For order and other outbound, completion runs
     * through a self-call inside this same transaction, so a runtime failure during completion
     * also rolls back the creation's database writes.
     */
    @Override
    @Transactional
    public WarehouseProductsExpenseVo create(WarehouseProductsExpenseDto warehouseProductsExpenseDto) {
        //校验入参
        this.createValidateParameter(warehouseProductsExpenseDto);
        // Order outbound skips reservation here. All other types reserve their converted base-unit
        // quantities before the header is saved, so the stock check and the reservation both
        // happen before anything is persisted.
        if (!warehouseProductsExpenseDto.getType().equals(WarehouseProductsExpenseType.ORDER_EXPENSE.getType())) {
            this.preemptionBatch(warehouseProductsExpenseDto);
        }
        //保存出库单信息
        WarehouseProductsExpense wpe = this.createByDto(warehouseProductsExpenseDto);
        //如果当前出库单存在业务编码, 那么进行业务逻辑处理
        if (StringUtils.isNotBlank(wpe.getRelevanceCode())) {
            // Listeners hear onCreated only when a relevance code exists. By then the header and
            // lines are stored, so each listener sees the final expense code and product list.
            for (WarehouseExpenseEventListener listener : warehouseExpenseEventListenerList) {
                listener.onCreated(wpe);
            }
        }
        // The VO is built from the entity before any completion below runs, with expenseProducts
        // passed through the white list so the caller gets the lines.
        WarehouseProductsExpenseVo warehouseProductsExpenseVo = nebulaToolkitService.copyObjectByWhiteList(
                wpe, WarehouseProductsExpenseVo.class, HashSet.class, ArrayList.class, new String[]{"expenseProducts"});
        //如果类型为1订单出库或3其他出库，那么直接将出库单完成
        if (warehouseProductsExpenseDto.getType().equals(WarehouseProductsExpenseType.ORDER_EXPENSE.getType())) {
            //订单出库时生成送货记录
            warehouseProductsExpenseService.generateDeliverGood(wpe,warehouseProductsExpenseDto.getOrderLogisticInfo());
            // Delivery records are generated first. complete then loads the document by its code
            // and writes off the stock for the customer's warehouse.
            complete(wpe.getExpenseCode());
        }
        // Other outbound reserved its stock above and is completed at once, so its reservation is
        // closed in the same call that created it.
        if (warehouseProductsExpenseDto.getType().equals(WarehouseProductsExpenseType.OTHER_EXPENSE.getType())) {
            this.complete(wpe.getExpenseCode());
        }
        return warehouseProductsExpenseVo;
    }

    /**
     * The header is saved first because the line service takes the saved header as the parent of
     * each line. The returned lines are then attached, so callers and listeners see them on the
     * entity.
     */
    private WarehouseProductsExpense createByDto(WarehouseProductsExpenseDto warehouseProductsExpenseDto) {
        WarehouseProductsExpense current = this.createForm(warehouseProductsExpenseDto);
        List<WarehouseProductsExpenseProduct> expenseProducts =
                warehouseProductsExpenseProductService.create(warehouseProductsExpenseDto.getExpenseProducts(), current);
        current.setExpenseProducts(expenseProducts);

        return current;
    }


    /**
     * Builds and saves only the header. The lines are added afterwards by createByDto.
     */
    @Transactional
    public WarehouseProductsExpense createForm(WarehouseProductsExpenseDto warehouseProductsExpenseDto) {
        Validate.notNull(warehouseProductsExpenseDto, "进行出库单添加时，出库单基本信息必须传入!!");

        WarehouseProductsExpense warehouseProductsExpense = new WarehouseProductsExpense();

        Date now = new Date();
        warehouseProductsExpense.setCreateAccount(SecurityUtils.getUserAccount());
        warehouseProductsExpense.setCreateTime(now);
        warehouseProductsExpense.setModifyAccount(SecurityUtils.getUserAccount());
        warehouseProductsExpense.setModifyTime(now);
        warehouseProductsExpense.setTenantCode(TenantUtils.getTenantCode());
        // Every new document starts awaiting shipment. Only complete, the cancel methods or the
        // state services move it on.
        warehouseProductsExpense.setState(WarehouseProductsExpenseState.AWAIT_SHIP.getState());
        // The code is drawn before saving so that createValidation can check it is present and
        // shorter than 64 characters.
        String expenseCode = this.generateCode(TenantUtils.getTenantCode());
        warehouseProductsExpense.setExpenseCode(expenseCode);
        String warehouseCode = warehouseProductsExpenseDto.getWarehouseCode();
        // createValidateParameter has already checked this code, or filled in the virtual
        // warehouse's code, so this lookup resolves the same warehouse.
        WarehouseInfo byWarehouseCode = warehouseInfoService.findByWarehouseCode(warehouseCode);
        Validate.notNull(byWarehouseCode, "仓库编码【%s】仓库不存在", warehouseCode);
        warehouseProductsExpense.setWarehouseInfo(byWarehouseCode);
        warehouseProductsExpense.setRelevanceCode(warehouseProductsExpenseDto.getRelevanceCode());
        String supplierCustomerCode = warehouseProductsExpenseDto.getSupplierCustomerCode();
        // Only order outbound resolves the customer and copies its code and name. For every other
        // type both supplier fields stay null, even when the DTO carries a code.
        if (WarehouseProductsExpenseType.ORDER_EXPENSE.getType().equals(warehouseProductsExpenseDto.getType())) {
            Customer byCustomerCode =
                    customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), supplierCustomerCode);
            Validate.notNull(byCustomerCode, "客户编码【%s】客户不存在", supplierCustomerCode);
            warehouseProductsExpense.setSupplierCustomerCode(byCustomerCode.getCustomerCode());
            warehouseProductsExpense.setSupplierCustomerName(byCustomerCode.getCustomerName());
        }
        // The type check comes after the warehouse and customer lookups. An unknown type fails
        // here, and its numeric value appears in the message.
        Boolean typeIsExist = WarehouseProductsExpenseType.validateTypeIsExist(warehouseProductsExpenseDto.getType());
        Validate.isTrue(typeIsExist, "出库类型为非法定义！系统中不存在该类型【%d】的出库单！", warehouseProductsExpenseDto.getType());

        warehouseProductsExpense.setType(warehouseProductsExpenseDto.getType());
        // The amount starts at zero. Nothing in this method derives it from the line prices.
        warehouseProductsExpense.setAmount(BigDecimal.ZERO);
        Date expenseDate = warehouseProductsExpenseDto.getExpenseDate();
        // The requested date is kept as the estimate even when it is null. The actual expense date
        // falls back to the current time.
        warehouseProductsExpense.setEstimateExpenseDate(expenseDate);
        //出库日期为空则赋值当前时间
        warehouseProductsExpense.setExpenseDate(Objects.nonNull(expenseDate) ? expenseDate : now);
        String agentUser = warehouseProductsExpenseDto.getAgentUser();
        // A blank agent user falls back to the current account, which also satisfies the notBlank
        // rule in createValidation.
        warehouseProductsExpense.setAgentUser(StringUtils.isNotBlank(agentUser) ? agentUser :
                SecurityUtils.getUserAccount());
        warehouseProductsExpense.setRemark(warehouseProductsExpenseDto.getRemark());

        this.createValidation(warehouseProductsExpense);

        warehouseProductsExpenseRepository.save(warehouseProductsExpense);

        return warehouseProductsExpense;
    }


    /**
     * Checks the assembled entity before it is stored. Each length limit is strict, so a
     * 64-character expense code fails while a 63-character one passes, and a 255-character remark
     * fails.
     */
    private void createValidation(WarehouseProductsExpense warehouseProductsExpense) {
        Validate.notNull(warehouseProductsExpense, "进行当前操作时，信息对象必须传入!!");

        // A new entity must not carry a primary key. The reset below makes sure the repository
        // save inserts a new row.
        Validate.isTrue(StringUtils.isBlank(warehouseProductsExpense.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");

        warehouseProductsExpense.setId(null);

        Validate.notBlank(warehouseProductsExpense.getTenantCode(), "添加信息时，租户编号不能为空！");

        Validate.notBlank(warehouseProductsExpense.getExpenseCode(), "添加信息时，出库单号不能为空！");

        Validate.notNull(warehouseProductsExpense.getType(), "添加信息时，出库类型，1：订单出库 2：采购退货 3：其他出库不能为空！");

        Validate.notNull(warehouseProductsExpense.getState(), "添加信息时，状态不能为空！");

        Validate.notNull(warehouseProductsExpense.getAmount(), "添加信息时，出库金额不能为空！");

        Validate.notBlank(warehouseProductsExpense.getAgentUser(), "添加信息时，经办人不能为空！");

        // The tenant code is already known to be non-blank at this point, so only the length part
        // of this check decides the outcome.
        Validate.isTrue(
                warehouseProductsExpense.getTenantCode() == null || warehouseProductsExpense.getTenantCode().length()
                        < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");

        Validate.isTrue(
                warehouseProductsExpense.getExpenseCode() == null || warehouseProductsExpense.getExpenseCode().length() <
                        64, "出库单号,在进行添加时填入值超过了限定长度(64)，请检查!");

        // Relevance code, supplier fields and remark are optional. A null value passes, and only a
        // value that is present is measured.
        Validate.isTrue(
                warehouseProductsExpense.getRelevanceCode() == null || warehouseProductsExpense.getRelevanceCode()
                        .length() < 64, "关联单据,业务编号,在进行添加时填入值超过了限定长度(64)，请检查!");

        Validate.isTrue(
                warehouseProductsExpense.getSupplierCustomerCode() == null || warehouseProductsExpense.getSupplierCustomerCode()
                        .length() < 64, "供应商/客户编码,在进行添加时填入值超过了限定长度(64)，请检查!");

        Validate.isTrue(
                warehouseProductsExpense.getSupplierCustomerName() == null || warehouseProductsExpense.getSupplierCustomerName()
                        .length() < 64, "供应商/客户名称,在进行添加时填入值超过了限定长度(64)，请检查!");

        Validate.isTrue(
                warehouseProductsExpense.getAgentUser() == null || warehouseProductsExpense.getAgentUser().length() <
                        64, "经办人,在进行添加时填入值超过了限定长度(64)，请检查!");

        Validate.isTrue(
                warehouseProductsExpense.getRemark() == null || warehouseProductsExpense.getRemark().length() < 255,
                "备注,在进行添加时填入值超过了限定长度(255)，请检查!");

    }


    /**
     * Builds codes of the form CK, then the eight date digits from yyyyMMdd, then the counter
     * string returned for this tenant's key. The counter key has no date in it, so numbering
     * continues across days.
     */
    private String generateCode(String tenantCode) {
        String expenseCode = null;
        String lockCode = StringUtils.join(WAREHOUSE_EXPENSE_REDIS_LOCK_CODE, tenantCode);
        try {
            // getAndIncrement advances the tenant's Redis key by one. The returned string is
            // appended exactly as given, and the third argument is passed through unchanged.
            String atomicNumber = redisMutexService.getAndIncrement(lockCode, 1L, 6);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String date = format.format(new Date());
            expenseCode = StringUtils.join(WAREHOUSE_EXPENSE_CODE_PREFIX, date, atomicNumber);
        } catch (Exception e) {
            // Any failure, including one from Redis, is wrapped in a RuntimeException. That stops
            // createForm before the entity is saved.
            throw new RuntimeException("生成出库单编码失败", e);
        }

        return expenseCode;
    }


    /**
     * 校验入参
     *
     * @param warehouseProductsExpenseDto 出库单信息
     */
    private void createValidateParameter(WarehouseProductsExpenseDto warehouseProductsExpenseDto) {
        // Order outbound must name an existing customer of the current tenant. createForm looks
        // the customer up again to copy its code and name.
        if (WarehouseProductsExpenseType.ORDER_EXPENSE.getType().equals(warehouseProductsExpenseDto.getType())) {
            String customerCode = warehouseProductsExpenseDto.getSupplierCustomerCode();
            Customer byCustomerCode = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
            Validate.notNull(byCustomerCode, "客户不存在");
        }
        // Purchase returns require a relevance code. Other types may omit it, and then create
        // notifies no listeners.
        if (WarehouseProductsExpenseType.PURCHASE_RETURNS.getType().equals(warehouseProductsExpenseDto.getType())) {
            Validate.notBlank(warehouseProductsExpenseDto.getRelevanceCode(), "关联单据号不能为空");
        }
        //校验所有的规格的编码
        List<WarehouseProductsExpenseProductDto> expenseProducts = warehouseProductsExpenseDto.getExpenseProducts();
        // Duplicate specification codes are collapsed through a set before the existence check.
        // Two lines of the same specification add only one code to the list.
        List<String> productSpecificationCodes = expenseProducts.stream().map(WarehouseProductsExpenseProductDto::getProductSpecificationCode).collect(Collectors.toSet()).stream().collect(Collectors.toList());
        Boolean specificationsExist = productActionService.validateSpecificationExist(productSpecificationCodes);
        Validate.isTrue(specificationsExist, "有不存在的商品规格信息");
        //校验仓库编码
        String warehouseCode = warehouseProductsExpenseDto.getWarehouseCode();
        WarehouseInfo warehouseInfo;
        // A blank code selects the virtual warehouse, and its code is written back into the DTO.
        // preemptionBatch and createForm read that code afterwards, and createByRelevance depends
        // on this for lines without a warehouse.
        if (StringUtils.isNotBlank(warehouseCode)) {
            warehouseInfo = warehouseInfoService.findByWarehouseCode(warehouseCode);
            Validate.notNull(warehouseInfo, "仓库编码为【%s】的仓库不存在", warehouseCode);
        } else {
            warehouseInfo = warehouseInfoService.findVirtualWarehouse();
            Validate.notNull(warehouseInfo, "虚拟仓库不存在");
            warehouseCode = warehouseInfo.getWarehouseCode();
            warehouseProductsExpenseDto.setWarehouseCode(warehouseCode);
        }
        // A disabled warehouse is rejected for every type, the virtual warehouse included.
        Validate.isTrue(warehouseInfo.getState().equals(NormalStatusEnum.ENABLE.getStatus()), "仓库已禁用");
        //除订单出库外，其余校验库存是否足够
        if (!warehouseProductsExpenseDto.getType().equals(WarehouseProductsExpenseType.ORDER_EXPENSE.getType())) {
            // Stock sufficiency is checked only for non-order types. It runs when the tenant's
            // overflow status is true or unset, because null defaults to true, so an unconfigured
            // tenant gets the strict check.
            Boolean isStrong = DealerTenantUtils.getOverflowWarehouseStatus();
            isStrong = BooleanUtils.toBooleanDefaultIfNull(isStrong, true);
            if (isStrong) {
                for (WarehouseProductsExpenseProductDto expenseProduct : expenseProducts) {
                    Boolean validateStock = warehouseActionService.validateStock(expenseProduct.getProductSpecificationCode(), warehouseCode, expenseProduct.getQuantity(), expenseProduct.getUnitCode());
                    // A null answer from validateStock counts as not enough stock.
                    boolean enough = Objects.nonNull(validateStock) && validateStock;
                    if (!enough) {
                        // The specification is loaded only to build the error message.
                        // Validate.isTrue with false always throws, so the first short line ends
                        // validation.
                        ProductSpecification ps = productSpecificationService.findByTenantCodeAndProductSpecificationCode(expenseProduct.getProductSpecificationCode());
                        Validate.isTrue(enough, "商品【%s】规格【%s】在【%s】仓库，库存不足", ps.getProduct().getProductName(), ps.getProductSpecificationName(),
                                warehouseInfo.getWarehouseName());
                    }
                }
            }
        }
    }

    /**
     * 对出库商品规格进行库存占用
     *
     * @param warehouseProductsExpenseDto 出库单信息
     */
    private void preemptionBatch(WarehouseProductsExpenseDto warehouseProductsExpenseDto) {
        // The warehouse code is read here, after createValidateParameter may have replaced a blank
        // code with the virtual warehouse's code.
        String warehouseCode = warehouseProductsExpenseDto.getWarehouseCode();
        for (WarehouseProductsExpenseProductDto expenseProduct : warehouseProductsExpenseDto.getExpenseProducts()) {
            // Each line is reserved in base units, in list order. If a later line has an unknown
            // unit or a fractional base quantity, earlier lines are already reserved when the
            // exception leaves create.
            BigDecimal quantity = this.conversionUnit(expenseProduct);
            //占用
            warehouseActionService.preemption(expenseProduct.getProductSpecificationCode(), warehouseCode,
                    quantity, false);
        }
    }

    /**
     * 进行商品规格数量的单位转换
     *
     * @param expenseProduct 相应需转换单位的数量
     * @return 返回转换后的数量
     */
    private BigDecimal conversionUnit(WarehouseProductsExpenseProductDto expenseProduct) {
        // Quantity, unit and price must all be present, although only quantity and unit enter the
        // calculation.
        BigDecimal quantity = expenseProduct.getQuantity();
        Validate.notNull(quantity, "出库商品规格数量必填！");
        Validate.notNull(expenseProduct.getUnitCode(), "出库商品规格单位必填！");
        Validate.notNull(expenseProduct.getUnitPrice(), "出库商品规格单价必填！");
        ProductSpecification ps =
                productSpecificationService.findByTenantCodeAndProductSpecificationCode(expenseProduct.getProductSpecificationCode());
        Validate.notNull(ps, "出库商品规格【%s】不存在", expenseProduct.getProductSpecificationCode());
        Validate.notNull(ps.getProduct(), "出库商品规格【%s】,上层商品不存在", expenseProduct.getProductSpecificationCode());
        // The unit table belongs to the parent product, so every specification of one product
        // shares the same conversion ratios.
        Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = ps.getProduct().getProductUnitSpecificationAndPrices();
        Validate.isTrue(CollectionUtils.isNotEmpty(productUnitAndPrices), "出库商品规格【%s】,上层商品未指定单位",
                expenseProduct.getProductSpecificationCode());
        Boolean exist = false;
        // Each entry whose unit code matches multiplies the quantity by its ratio, rounded half-up
        // to four places. For example, 3 of a unit with ratio 12 becomes 36.0000.
        for (ProductUnitSpecificationAndPrice unitAndPrice : productUnitAndPrices) {
            if (expenseProduct.getUnitCode().equals(unitAndPrice.getProductUnit().getUnitCode())) {
                exist = true;
                BigDecimal conversionRatio = unitAndPrice.getConversionRatio();
                Validate.notNull(conversionRatio, "商品规格【%s】单位未指定转换率", expenseProduct.getProductSpecificationCode());
                quantity = quantity.multiply(conversionRatio).setScale(4, RoundingMode.HALF_UP);
            }
        }
        Validate.isTrue(exist, "入参单位，在商品规格【%s】的上层商品中不存在", expenseProduct.getProductSpecificationCode());
        String quantityStr = quantity.toString();
        // With the scale fixed at four, a whole base quantity prints as n.0000. A quantity of 0.5
        // with ratio 3 gives 1.5000 and is rejected, so preemptionBatch only reserves whole base
        // units.
        Validate.isTrue(quantityStr.endsWith(".0000"), "出库数量转基本单位数量时有小数！");
        return quantity;
    }

    @Override
    @Transactional
    public Boolean pass(String expenseCode) {
        // Dispatches by the stored state: each state service whose getState equals it runs pass.
        // If none matches, the method returns false, and if several match, the last result is
        // returned.
        WarehouseProductsExpense warehouseProductsExpense =
                warehouseProductsExpenseRepository.findByTenantCodeAndExpenseCode(TenantUtils.getTenantCode(), expenseCode);
        Integer state = warehouseProductsExpense.getState();
        Boolean result = false;
        for (WarehouseExpenseStateService stateService : warehouseExpenseStateServiceList) {
            if (stateService.getState().equals(state)) {
                result = stateService.pass(expenseCode);
            }
        }
        return result;
    }

    @Override
    @Transactional
    public Boolean cancel(String expenseCode) {
        WarehouseProductsExpense warehouseProductsExpense =
                warehouseProductsExpenseRepository.findByTenantCodeAndExpenseCode(TenantUtils.getTenantCode(), expenseCode);
        // Uses the same dispatch as pass, but a missing document fails with its code in the
        // message before any state service is asked.
        Validate.notNull(warehouseProductsExpense, "出库单中不存在该单号：【%s】", expenseCode);
        Integer state = warehouseProductsExpense.getState();
        Boolean result = false;
        for (WarehouseExpenseStateService stateService : warehouseExpenseStateServiceList) {
            if (stateService.getState().equals(state)) {
                result = stateService.cancel(expenseCode);
            }
        }
        return result;
    }

    @Override
    @Transactional
    public Boolean cancelByRelevanceCode(String relevanceCode) {
        // Cancels every document of one business document, but only if none is completed or on the
        // way. The whole list is checked before anything changes, so a rejected call modifies
        // nothing.
        List<WarehouseProductsExpense> warehouseProductsExpenses = warehouseProductsExpenseRepository.findByTenantCodeAndRelevanceCode(TenantUtils.getTenantCode(), relevanceCode);
        // Finding no documents for the code counts as success, so a business document without
        // outbound documents can be cancelled freely.
        if (CollectionUtils.isEmpty(warehouseProductsExpenses)) {
            return true;
        }
        //如果有已完成或在途中的出库单，那么该订单不允许作废
        for (WarehouseProductsExpense warehouseProductsExpens : warehouseProductsExpenses) {
            if (WarehouseProductsExpenseState.COMPLETED.getState().equals(warehouseProductsExpens.getState())) {
                throw new IllegalArgumentException("已有出库单完成，禁止作废订单");
            }
            if (WarehouseProductsExpenseState.ON_WAY.getState().equals(warehouseProductsExpens.getState())) {
                throw new IllegalArgumentException("已有出库单在途中，禁止作废订单");
            }
        }
        List<WarehouseProductsExpense> awaitExpense = new ArrayList<>();
        for (WarehouseProductsExpense warehouseProductsExpens : warehouseProductsExpenses) {
            //待出库
            if (WarehouseProductsExpenseState.AWAIT_SHIP.getState().equals(warehouseProductsExpens.getState())) {
                // Only documents awaiting shipment are touched, and documents in other states are
                // neither changed nor saved. Lines store the entered unit and quantity, so each is
                // converted to base units before release to match what preemptionBatch reserved.
                for (WarehouseProductsExpenseProduct expenseProduct : warehouseProductsExpens.getExpenseProducts()) {
                    //取消占用（预占时按基本单位数量占用）
                    BigDecimal quantity = warehouseActionService.conversionUnit(expenseProduct.getProductSpecificationCode(), expenseProduct.getUnitCode(), expenseProduct.getQuantity());
                    warehouseActionService.cancelPreemption(expenseProduct.getProductSpecificationCode(), warehouseProductsExpens.getWarehouseInfo().getWarehouseCode(), quantity);
                }
                // The state change and the listener calls happen document by document. saveAll
                // below then writes all cancelled documents in a single call.
                warehouseProductsExpens.setState(WarehouseProductsExpenseState.CANCELLED.getState());
                awaitExpense.add(warehouseProductsExpens);
                for (WarehouseExpenseEventListener listener : warehouseExpenseEventListenerList) {
                    listener.onCancelled(warehouseProductsExpens);
                }
            }
        }
        warehouseProductsExpenseRepository.saveAll(awaitExpense);
        return true;
    }

    @Override
    public List<WarehouseProductsExpenseProductVo> findPreemptQuantityByRelevanceCode(String relevanceCode) {
        // Counts completed, awaiting and on-the-way documents and leaves cancelled ones out. The
        // enum count only sets the list's initial capacity.
        List<Integer> stateList = new ArrayList<>(WarehouseProductsExpenseState.values().length);
        stateList.add(WarehouseProductsExpenseState.COMPLETED.getState());
        stateList.add(WarehouseProductsExpenseState.AWAIT_SHIP.getState());
        stateList.add(WarehouseProductsExpenseState.ON_WAY.getState());
        List<WarehouseProductsExpense> warehouseProductsExpense =
                warehouseProductsExpenseRepository.findByTenantCodeAndRelevanceCodeAndStateIn(TenantUtils.getTenantCode(), relevanceCode, stateList);
        return mergeSpecificationOutQuantity(warehouseProductsExpense);

    }

    @Override
    @Transactional
    public List<WarehouseProductsExpenseVo> createByRelevance(RelevanceExpenseDto relevanceExpenseDto) {
        // Splits one business document into one outbound document per warehouse found among its
        // lines.
        Validate.notNull(relevanceExpenseDto, "必须传入订单信息");
        List<RelevanceExpenseProductDto> expenseProducts = relevanceExpenseDto.getExpenseProducts();
        //按商品仓库分组，未指定仓库的归为空编码
        Map<String, List<RelevanceExpenseProductDto>> warehouseMap = expenseProducts.stream().collect(
                Collectors.groupingBy((relevanceExpenseProductDto) -> {
                    String warehouseCode = relevanceExpenseProductDto.getWarehouseCode();
                    // Lines with a blank warehouse share the empty key. create later treats that
                    // empty code as a request for the virtual warehouse.
                    return StringUtils.isNotBlank(warehouseCode) ? warehouseCode : "";
                }));
        // An empty product list produces no groups, so the method then returns an empty list
        // without creating anything.
        List<WarehouseProductsExpenseVo> expenseVoList = new ArrayList<>();
        WarehouseProductsExpenseDto expenseDto;
        for (Map.Entry<String, List<RelevanceExpenseProductDto>> entry : warehouseMap.entrySet()) {
            // Each group gets a fresh DTO built from the shared header, including
            // orderLogisticInfo. Every per-warehouse document therefore carries the same relevance
            // code, type and customer.
            expenseDto = nebulaToolkitService.copyObjectByWhiteList(relevanceExpenseDto, WarehouseProductsExpenseDto.class, HashSet.class,
                    ArrayList.class, new String[]{"orderLogisticInfo"});
            List<WarehouseProductsExpenseProductDto> warehouseProductsExpenseProductDtos = (List<WarehouseProductsExpenseProductDto>) nebulaToolkitService.copyCollectionByWhiteList(entry.getValue(), RelevanceExpenseProductDto.class,
                    WarehouseProductsExpenseProductDto.class, HashSet.class, ArrayList.class);
            Validate.isTrue(CollectionUtils.isNotEmpty(warehouseProductsExpenseProductDtos), "出库清单为空，不允许创建出库单");
            expenseDto.setExpenseProducts(warehouseProductsExpenseProductDtos);
            expenseDto.setWarehouseCode(entry.getKey());
            // Each group goes through the full create, so validation, reservation and, for order
            // or other types, completion run once per warehouse. A runtime failure in a later
            // group rolls back the database writes of earlier groups too.
            expenseVoList.add(this.create(expenseDto));
        }
        return expenseVoList;
    }

    @Override
    @Transactional
    public Boolean complete(String expenseCode) {

        // The code must be non-blank, and the document must exist in the current tenant.
        Validate.notBlank(expenseCode, "出库单编号必须传入");

        WarehouseProductsExpense warehouseProductsExpense =
                warehouseProductsExpenseRepository.findByTenantCodeAndExpenseCode(TenantUtils.getTenantCode(),
                        expenseCode);

        Validate.notNull(warehouseProductsExpense, "出库单不存在");

        Integer state = warehouseProductsExpense.getState();

        Validate.notNull(state, "数据库内该出库单状态为空，是非法数据");

        // A document that is already completed or cancelled is rejected, so completion and its
        // stock write-off run at most once per document.
        if (state.equals(WarehouseProductsExpenseState.COMPLETED.getState()) ||
                state.equals(WarehouseProductsExpenseState.CANCELLED.getState())) {
            throw new RuntimeException("出库单已经完成或取消！");
        }
        // The new state is saved before the stock write-off. An exception further down rolls back
        // this save as part of the same transaction.
        warehouseProductsExpense.setState(WarehouseProductsExpenseState.COMPLETED.getState());
        warehouseProductsExpenseRepository.save(warehouseProductsExpense);
        //订单出库时需根据客户关联仓库核销库存
        if (WarehouseProductsExpenseType.ORDER_EXPENSE.getType().equals(warehouseProductsExpense.getType())) {
            //查询客户
            Customer customer =
                    customerService.findByTenantCodeAndCustomerCode(warehouseProductsExpense.getTenantCode(),
                            warehouseProductsExpense.getSupplierCustomerCode());
            Validate.notNull(customer, "根据出库单中关联的客户编码未查询到客户");
            Validate.notNull(customer.getSalesArea(), "客户所属销售区域不能为空");
            // The expense's warehouse is compared with the customer's linked warehouse to choose
            // the write-off path.
            String warehouseCode = warehouseProductsExpense.getWarehouseInfo().getWarehouseCode();
            // This lookup runs even when multiple warehouses are off. Its result is only checked
            // inside the branch below.
            WarehouseInfo warehouseInfo = warehouseInfoService.findByWarehouseCode(customer.getWarehouseCode());
            Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
            // An unset multi-warehouse setting defaults to off, which gives the plain write-off.
            multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
            if (multipleWarehouses) {
                // With multiple warehouses on, the customer's linked warehouse must exist and lie
                // in the customer's sales area.
                Validate.notNull(warehouseInfo, "客户关联仓库不存在");
                //客户关联仓库的区域必须与客户销售区域一致
                Validate.isTrue(warehouseInfo.getAreaCode().equals(customer.getSalesArea().getSalesAreaCode()), "客户关联仓库的所属区域与客户所属区域不符");
                //出库仓库与客户关联仓库相同则正常核销，否则按订单的出库仓库替换核销
                if (StringUtils.equals(warehouseCode, customer.getWarehouseCode())) {
                    // When the warehouses match, the reservations of this document are closed
                    // directly.
                    warehouseActionService.preemptionClose(warehouseProductsExpense);
                } else {
                    // The code starts as the customer's warehouse. Any listener that returns a
                    // non-blank order warehouse replaces it, and with several listeners the last
                    // non-blank answer wins.
                    String orderWarehouseCode = customer.getWarehouseCode();
                    if (!CollectionUtils.isEmpty(warehouseExpenseEventListenerList)) {
                        for (WarehouseExpenseEventListener listener : warehouseExpenseEventListenerList) {
                            String orderInfoWarehouseCode = listener.getOrderWarehouseCode(warehouseProductsExpense.getRelevanceCode());
                            if (StringUtils.isNotBlank(orderInfoWarehouseCode)) {
                                orderWarehouseCode = orderInfoWarehouseCode;
                            }
                        }
                    }
                    // Fails when the customer had no warehouse code and no listener supplied one.
                    Validate.notEmpty(orderWarehouseCode, "查询到的订单中不存在出库仓库");
                    // Writes off against the order's warehouse instead of the warehouse named on
                    // the expense.
                    warehouseActionService.replacePreemptionClose(orderWarehouseCode, warehouseProductsExpense);
                }
            } else {
                //未开启多仓，直接核销
                warehouseActionService.preemptionClose(warehouseProductsExpense);
            }
        } else {
            //非订单出库直接核销库存
            warehouseActionService.preemptionClose(warehouseProductsExpense);
        }
        // Listeners hear onCompleted only after the state is saved and the stock write-off has
        // returned.
        for (WarehouseExpenseEventListener listener : warehouseExpenseEventListenerList) {
            listener.onCompleted(warehouseProductsExpense);
        }
        return true;
    }

    @Override
    public List<WarehouseProductsExpenseVo> findByExpenseCodeList(List<String> expenseCodeList) {
        // Null or empty input returns an empty linked list without querying the repository.
        if (org.springframework.util.CollectionUtils.isEmpty(expenseCodeList)) {
            return Lists.newLinkedList();
        }
        List<WarehouseProductsExpense> result =
                warehouseProductsExpenseRepository.findByTenantCodeAndExpenseCodeIn(TenantUtils.getTenantCode(),
                        expenseCodeList);
        // Lines and warehouse info are passed through the white list, so the loops below can read
        // expenseProducts on each VO.
        List<WarehouseProductsExpenseVo> resultVo =
                (List<WarehouseProductsExpenseVo>) nebulaToolkitService.copyCollectionByWhiteList(result, WarehouseProductsExpense.class,
                        WarehouseProductsExpenseVo.class, HashSet.class, ArrayList.class,
                        new String[]{"expenseProducts", "warehouseInfo"});

        // Collects the product code of every line, duplicates included, for the IN query below.
        List<String> productCodeList = new ArrayList<>();
        for (WarehouseProductsExpenseVo expense : resultVo) {
            List<WarehouseProductsExpenseProductVo> expenseProducts = expense.getExpenseProducts();
            for (WarehouseProductsExpenseProductVo expenseProduct : expenseProducts) {
                productCodeList.add(expenseProduct.getProductCode());
            }
        }

        if (!productCodeList.isEmpty()) { // 查询对应的分类及品牌信息
            Map<String, Product> codeMapProduct = new HashMap<>();
            List<Product> prodcuts = productService.findByTenantCodeAndProductCodeIn(productCodeList);
            // If none of the codes match a product, the call fails instead of returning VOs
            // without enrichment. A partial match only leaves the unmatched lines without category
            // and brand.
            Validate.isTrue(!CollectionUtils.isEmpty(prodcuts), "商品数据不存在与数据库内，错误信息");

            for (Product prodcut : prodcuts) {
                codeMapProduct.put(prodcut.getProductCode(), prodcut);
            }

            for (WarehouseProductsExpenseVo expense : resultVo) {
                List<WarehouseProductsExpenseProductVo> expenseProducts = expense.getExpenseProducts();
                for (WarehouseProductsExpenseProductVo expenseProduct : expenseProducts) {
                    Product product = codeMapProduct.get(expenseProduct.getProductCode());
                    if (Objects.nonNull(product)) {
                        // Category and brand are read without null checks, so each matched product
                        // must have both or this line throws.
                        expenseProduct.setCategoryCode(product.getProductCategory().getCode());
                        expenseProduct.setCategoryName(product.getProductCategory().getName());
                        expenseProduct.setBrandCode(product.getProductBrand().getBrandCode());
                        expenseProduct.setBrandName(product.getProductBrand().getBrandName());
                    }
                }
            }
        }
        return resultVo;
    }

    @Override
    @Transactional
    public WarehouseProductsExpenseVo createCompleteByWarehouseExpense(WarehouseProductsExpenseDto warehouseProductsExpenseDto) {
        //将出库日期设置为当前时间
        warehouseProductsExpenseDto.setExpenseDate(new Date());
        // The current tenant code is used as the supplier or customer code. For order outbound
        // this value must then name an existing customer of the tenant, or validation in create
        // fails.
        warehouseProductsExpenseDto.setSupplierCustomerCode(TenantUtils.getTenantCode());
        // create stores the date set above as both the estimated and the actual expense date.
        WarehouseProductsExpenseVo warehouseProductsExpenseVo = this.create(warehouseProductsExpenseDto);
        // create already completes types 1 and 3; only the other types are completed here.
        if (!warehouseProductsExpenseDto.getType().equals(WarehouseProductsExpenseType.ORDER_EXPENSE.getType()) && !warehouseProductsExpenseDto.getType().equals(WarehouseProductsExpenseType.OTHER_EXPENSE.getType())) {
            // Completes purchase returns, and any other type that create left awaiting shipment.
            this.complete(warehouseProductsExpenseVo.getExpenseCode());
        }
        return warehouseProductsExpenseVo;
    }

    @Override
    @Transactional
    public List<WarehouseProductsExpenseVo> createCompleteByWarehouseExpenseList(List<WarehouseProductsExpenseDto> warehouseProductsExpenseDtoList) {
        // Rejects a null or empty batch. Items are created and completed in turn under one
        // transaction, so a runtime failure in any item rolls back the database writes of the
        // whole batch.
        Validate.notEmpty(warehouseProductsExpenseDtoList, "创建直接完成出库的出库单时,请求数据不能为空");
        List<WarehouseProductsExpenseVo> warehouseProductsExpenseVoList = new ArrayList<>();
        for (WarehouseProductsExpenseDto warehouseProductsExpenseDto : warehouseProductsExpenseDtoList) {
            WarehouseProductsExpenseVo completeByWarehouseExpense = this.createCompleteByWarehouseExpense(warehouseProductsExpenseDto);
            warehouseProductsExpenseVoList.add(completeByWarehouseExpense);
        }
        return warehouseProductsExpenseVoList;
    }

    @Override
    @Transactional
    public Boolean cancelByComplete(String expenseCode) {
        Validate.notBlank(expenseCode, "取消已完成出库单时,出库单号不能为空");
        WarehouseProductsExpense warehouseProductsExpense =
                warehouseProductsExpenseRepository.findByTenantCodeAndExpenseCode(TenantUtils.getTenantCode(), expenseCode);
        Validate.notNull(warehouseProductsExpense, "取消已完成出库单时,查询到的出库单为空");
        // Only a completed document can be reversed this way, and the check below also limits it
        // to order outbound.
        Validate.isTrue(warehouseProductsExpense.getState().equals(WarehouseProductsExpenseState.COMPLETED.getState()), "取消已完成出库单时,出库单状态必须为已完成");
        Validate.isTrue(warehouseProductsExpense.getType().equals(WarehouseProductsExpenseType.ORDER_EXPENSE.getType()), "取消已完成出库单时,出库单类型必须为订单出库");
        //将出库单设置为已取消
        warehouseProductsExpense.setState(WarehouseProductsExpenseState.CANCELLED.getState());
        // The cancelled state is saved before delivery records are cancelled and stock comes back,
        // so the enter service and listeners run after the document is already cancelled.
        warehouseProductsExpenseRepository.save(warehouseProductsExpense);
        //取消送货记录
        deliverGoodService.cancelByExpenseCode(expenseCode);
        //执行入库
        WarehouseProductsEnterDto warehouseProductsEnterDto = this.warehouseExpenseToWarehouseEnter(warehouseProductsExpense);
        // Stock returns through a new, completed enter document of type other. The original
        // reservations are not reopened, because complete already closed them.
        warehouseProductsEnterService.createCompleteByWarehouseEnter(warehouseProductsEnterDto);
        for (WarehouseExpenseEventListener listener : warehouseExpenseEventListenerList) {
            listener.onCancelled(warehouseProductsExpense);
        }
        return true;
    }

    /**
     * 按订单商品明细合并计算出库数量
     */
    private List<WarehouseProductsExpenseProductVo> mergeSpecificationOutQuantity(List<WarehouseProductsExpense> warehouseProductsExpense) {
        // Sums quantities per order product id across all the given documents, in each line's
        // stored unit with no conversion. For example, lines of 2 and 3 for the same order product
        // give one entry of 5. Lines with a null id share one entry, and the specification code
        // comes from the first line seen.
        Map<String, WarehouseProductsExpenseProductVo> voMap = new HashMap<>();
        for (WarehouseProductsExpense expense : warehouseProductsExpense) {
            List<WarehouseProductsExpenseProduct> expenseProducts = expense.getExpenseProducts();
            for (WarehouseProductsExpenseProduct expenseProduct : expenseProducts) {
                String productSpecificationCode = expenseProduct.getProductSpecificationCode();
                BigDecimal quantity = expenseProduct.getQuantity();
                String orderProductId = expenseProduct.getOrderProductId();
                WarehouseProductsExpenseProductVo vo = voMap.get(orderProductId);
                if (Objects.isNull(vo)) {
                    vo = new WarehouseProductsExpenseProductVo();
                    vo.setQuantity(quantity);
                    vo.setProductSpecificationCode(productSpecificationCode);
                    vo.setOrderProductId(orderProductId);
                    voMap.put(orderProductId, vo);
                } else {
                    vo.setQuantity(vo.getQuantity().add(quantity));
                }
            }
        }
        // The result follows HashMap iteration order, so callers must not rely on the order of
        // entries.
        return new ArrayList<>(voMap.values());
    }

    @Override
    public List<WarehouseProductsExpenseProductVo> findCompletedQuantityByRelevanceCode(String relevanceCode) {
        // Applies the same merge as findPreemptQuantityByRelevanceCode, but only over completed
        // documents.
        List<WarehouseProductsExpense> warehouseProductsExpense =
                warehouseProductsExpenseRepository.findByTenantCodeAndRelevanceCodeAndState(TenantUtils.getTenantCode(), relevanceCode, WarehouseProductsExpenseState.COMPLETED.getState());
        return mergeSpecificationOutQuantity(warehouseProductsExpense);
    }

    /**
     * 将出库单转换为入库单
     * 出库单指定的仓库、商品规格等信息不变，转换为入库单属性
     *
     * @param warehouseProductsExpense 出库单信息
     */
    private WarehouseProductsEnterDto warehouseExpenseToWarehouseEnter(WarehouseProductsExpense warehouseProductsExpense) {
        // Builds the reverse movement with the same warehouse, relevance code and supplier or
        // customer as the expense, type other and a fixed remark.
        WarehouseProductsEnterDto warehouseProductsEnterDto = new WarehouseProductsEnterDto();
        warehouseProductsEnterDto.setWarehouseCode(warehouseProductsExpense.getWarehouseInfo().getWarehouseCode());
        warehouseProductsEnterDto.setRelevanceCode(warehouseProductsExpense.getRelevanceCode());
        warehouseProductsEnterDto.setSupplierCustomerCode(warehouseProductsExpense.getSupplierCustomerCode());
        warehouseProductsEnterDto.setSupplierCustomerName(warehouseProductsExpense.getSupplierCustomerName());
        //设置类型为3：其他入库
        warehouseProductsEnterDto.setType(WarehouseProductsEnterType.OTHER.getType());
        warehouseProductsEnterDto.setRemark("取消已完成出库单入库");
        //修改入库商品信息
        List<WarehouseProductsExpenseProduct> expenseProducts = warehouseProductsExpense.getExpenseProducts();
        // Lines keep the unit, price and quantity stored on the expense. No base-unit conversion
        // happens here.
        Set<WarehouseProductsEnterProductDto> productDtoSet = new HashSet<>();
        for (WarehouseProductsExpenseProduct expenseProduct : expenseProducts) {
            WarehouseProductsEnterProductDto productDto = new WarehouseProductsEnterProductDto();
            productDto.setProductSpecificationCode(expenseProduct.getProductSpecificationCode());
            productDto.setUnitCode(expenseProduct.getUnitCode());
            productDto.setUnitName(expenseProduct.getUnitName());
            productDto.setPrice(expenseProduct.getUnitPrice());
            productDto.setQuantity(expenseProduct.getQuantity());
            productDto.setRemark(expenseProduct.getRemark());
            //商品入库类型设置为其他
            productDto.setType(WarehouseProductsEnterProductType.OTHER.getType());
            // Each line's relevance detail code is set to the document-level relevance code, not
            // to a per-line id.
            productDto.setRelevanceDetailCode(warehouseProductsExpense.getRelevanceCode());
            // Lines are collected into a HashSet, so the enter DTO does not keep the order of the
            // expense lines.
            productDtoSet.add(productDto);
        }
        warehouseProductsEnterDto.setProducts(productDtoSet);
        return warehouseProductsEnterDto;
    }
}
