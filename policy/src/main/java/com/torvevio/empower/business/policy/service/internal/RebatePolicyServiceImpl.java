/*
 * Creates, edits, disables, re-enables and pages through rebate policies for the current tenant,
 * working through the JPA repositories for the policy, its customer rows and its product rows.
 * Creation takes two calls: preCreate hands out a one-off marker in Redis, and create must send
 * that marker back as the policy prefix, so a double submit is refused. Create and update both go
 * through saveValidation, which checks the shared fields and then rebuilds the product rows by
 * policy type, the customer rows by selection method, and refuses overlaps with other policies.
 * Each write ends by asking the VO service to refresh the tenant's cache.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.policy.dto.RebatePolicyDto;
import com.torvevio.empower.business.policy.entity.RebatePolicy;
import com.torvevio.empower.business.policy.entity.RebatePolicyCustomers;
import com.torvevio.empower.business.policy.entity.RebatePolicyProducts;
import com.torvevio.empower.business.policy.repository.RebatePolicyCustomersRepository;
import com.torvevio.empower.business.policy.repository.RebatePolicyProductsRepository;
import com.torvevio.empower.business.policy.repository.RebatePolicyRepository;
import com.torvevio.empower.business.policy.service.RebatePolicyService;
import com.torvevio.empower.business.policy.service.RebatePolicyVoService;
import com.torvevio.empower.business.policy.vo.RebatePolicyCustomersVo;
import com.torvevio.empower.business.policy.vo.RebatePolicyProductsVo;
import com.torvevio.empower.business.policy.vo.RebatePolicyVo;
import com.torvevio.empower.business.product.dto.ProductSpecificationAndUnitDto;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductUnitVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("RebatePolicyServiceImpl")
public class RebatePolicyServiceImpl implements RebatePolicyService {

    /**
     * Stores and deletes the product rows linked to a policy; these rows are written only after
     * the parent row has been saved.
     */
    @Autowired
    private RebatePolicyProductsRepository rebatePolicyProductsRepository;
    /**
     * Stores and deletes the customer rows linked to a policy, following the same order as the
     * product rows.
     */
    @Autowired
    private RebatePolicyCustomersRepository rebatePolicyCustomersRepository;
    @Autowired
    private RebatePolicyRepository rebatePolicyRepository;
    /**
     * Loads the existing policies with their details for the overlap check, and takes the cache
     * refresh notices after each write.
     */
    @Autowired
    private RebatePolicyVoService rebatePolicyVoService;
    /**
     * Finds product specifications by brand codes (type 2) and by specification codes (type 3).
     */
    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;
    /**
     * Resolves the names of specification and unit pairs for type 3 product rows.
     */
    @Autowired
    private ProductActionService productActionService;
    /**
     * Finds customers by range conditions (selection method 1), or checks that listed customer
     * codes exist (method 2).
     */
    @Autowired
    private CustomerService customerService;
    /**
     * Holds three kinds of Redis state: the create markers, the per-marker lock, and the
     * per-tenant counter used to number policy codes.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    /**
     * Starts every generated policy code and also the counter key; for example, tenant T uses the
     * counter key RP_T.
     */
    private static final String REBATE_CODE_PREFIX = "RP";
    /**
     * Namespace under which the one-off create markers are stored, keyed by the marker value
     * itself.
     */
    private static final String REBATE_POLICY_GEN_PREFIX = "REBATE_POLICY_GEN_PREFIX";

    @Override
    public String preCreate() {
        // A random UUID is the marker that the client must send back as the policy prefix when it
        // calls create.
        String prefix = UUID.randomUUID().toString();
        // The marker keeps the UUID as both key and value, and lives for seven days expressed in
        // milliseconds, so a form left open longer than that can no longer be submitted.
        redisMutexService.setMCode(REBATE_POLICY_GEN_PREFIX, prefix, prefix, TimeUnit.MILLISECONDS.convert(7L, TimeUnit.DAYS));
        return prefix;
    }

    @Override
    @Transactional
    public RebatePolicy create(RebatePolicy rebatePolicy) {
        // All checks and writes happen inside createForm, within this transaction; a failed check
        // throws and nothing is kept.
        RebatePolicy current = this.createForm(rebatePolicy);

        //写入完成之后，通知缓存
        String tenantCode = TenantUtils.getTenantCode();
        // Tells the cache to reload this tenant's policies once the new policy and its rows are
        // written.
        this.rebatePolicyVoService.notifyCacheRefresh(tenantCode);
        return current;
    }

    /**
     * Consumes the marker, fills in defaults, validates the policy and saves it with its customer
     * and product rows, then replaces the placeholder code with a numbered one.
     */
    private RebatePolicy createForm(RebatePolicy rebatePolicy) {
        //====================================================
        //校验是否存在重复的预添加标记
        //====================================================
        String prefix = rebatePolicy.getPrefix();
        // A missing prefix fails here, before Redis is asked anything.
        Validate.notBlank(prefix, "错误的返利政策预添加标记，请检查!!");
        // This first check, made without the lock, quickly refuses a marker that is already used
        // or expired.
        Validate.isTrue(StringUtils.isNotBlank(redisMutexService.getMCode(REBATE_POLICY_GEN_PREFIX, prefix)),
                "没有发现返利政策的预添加标记，可能是因为重复操作的原因!!");
        //如果没有发现预先生成的缓存Key，则属于重复添加行为，不通过
        boolean isLock = false;
        try {
            // Only one request per prefix can hold the lock, and the marker is checked again while
            // holding it, so two submits cannot both pass.
            isLock = redisMutexService.tryLock(prefix, TimeUnit.MILLISECONDS, 1);
            if (isLock) {
                Validate.isTrue(StringUtils.isNotBlank(redisMutexService.getMCode(REBATE_POLICY_GEN_PREFIX, prefix)),
                        "没有发现返利政策的预添加标记，可能是因为重复操作的原因!!");
                // The marker is rewritten with a lifetime of 1, in the same unit that preCreate
                // used for its seven days in milliseconds, so it lapses almost at once and any
                // later submit with this prefix fails the check above.
                redisMutexService.setMCode(REBATE_POLICY_GEN_PREFIX, prefix, prefix, 1l);
            } else {
                // A second request that could not get the lock is refused outright rather than
                // waiting.
                Validate.isTrue(false, "请不要重复进行返利政策添加!!");
            }

        } finally {
            // The lock is released only by the request that got it, so a refused request never
            // frees another request's lock.
            if (isLock) {
                redisMutexService.unlock(prefix);
            }
        }

        //====================================================
        //初始化基本信息
        //====================================================
        Date now = new Date();
        // Ownership and tenant come from the current request context, never from the submitted
        // object.
        String tenantCode = TenantUtils.getTenantCode();
        String currentAccount = SecurityUtils.getUserAccount();
        //初始化基本信息
        rebatePolicy.setId(null);
        // Create and modify stamps both start at the same instant.
        rebatePolicy.setCreateAccount(currentAccount);
        rebatePolicy.setCreateTime(now);
        rebatePolicy.setModifyAccount(currentAccount);
        rebatePolicy.setModifyTime(now);
        rebatePolicy.setTenantCode(tenantCode);
        //默认启用状态为有效
        rebatePolicy.setEffective(true);
        //有效开始日期，默认为当前时间
        rebatePolicy.setValidStartTime(now);
        //有效结束日期，默认为100年后
        rebatePolicy.setValidEndTime(DateUtils.addYears(now, 100));
        //按照返利政策类型，将不使用的金额或数量限制清零
        Validate.notNull(rebatePolicy.getRebatePolicyType(), "添加信息时，返利政策不能为空！");
        // Each type keeps only one family of limits: types 1 and 2 keep the amount limits, and
        // type 3 keeps the number limits.
        Integer rebatePolicyType = rebatePolicy.getRebatePolicyType();
        // Example: for a type 2 policy, the three number fields become zero whatever was sent, so
        // saveValidation's null checks on them always pass.
        if (rebatePolicyType == 1 || rebatePolicyType == 2) {
            rebatePolicy.setMaxTotalNumberRatio(BigDecimal.ZERO);
            rebatePolicy.setThresholdNumber(BigDecimal.ZERO);
            rebatePolicy.setMinNumberRebate(BigDecimal.ZERO);
        } else if (rebatePolicyType == 3) {
            // For type 3 the three amount fields are zeroed instead.
            rebatePolicy.setMaxTotalAmountRatio(BigDecimal.ZERO);
            rebatePolicy.setThresholdAmount(BigDecimal.ZERO);
            rebatePolicy.setMinAmountRebate(BigDecimal.ZERO);
        } else {
            // Any type other than 1, 2 or 3 stops creation here, before validation or any write.
            Validate.isTrue(false, "错误的返利政策类型，请检查!!");
        }

        //验证基本数据的完整性
        this.saveValidation(rebatePolicy, false);

        //设置初始的随机UUID防止持久化的字段为空
        rebatePolicy.setRebatePolicyCode(UUID.randomUUID().toString());
        //保存单据
        this.rebatePolicyRepository.saveAndFlush(rebatePolicy);
        //保存下级数据
        Set<RebatePolicyCustomers> rebatePolicyCustomers = rebatePolicy.getCustomers();
        // saveValidation, called just above, replaced the customer set with rows that are linked
        // to this policy and have null ids, so saving them here inserts new rows.
        this.rebatePolicyCustomersRepository.saveAll(rebatePolicyCustomers);
        // Product rows are written here for type 3, and for type 2 when its brands yielded rows.
        if (rebatePolicyType == 3 || (rebatePolicyType == 2 && !CollectionUtils.isEmpty(rebatePolicy.getProducts()))) {
            // The product set was built or checked by saveValidationForProducts; for type 1 it was
            // cleared.
            Set<RebatePolicyProducts> rebatePolicyProducts = rebatePolicy.getProducts();
            this.rebatePolicyProductsRepository.saveAll(rebatePolicyProducts);
        }
        //立即持久化，以便于后续查询的使用
        this.rebatePolicyRepository.flush();

        //重新生成返利政策编码
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // The placeholder UUID code saved earlier is replaced now that the rows are flushed; the
        // final code is RP, then the yyyyMMdd date of now, then the counter value.
        String datecode = dateFormat.format(now);

        // One counter per tenant gives each tenant its own numbering of policy codes.
        String codeUnKey = StringUtils.join(new String[]{REBATE_CODE_PREFIX, "_", tenantCode});
        Long atomicNumberStep = 1L;
        // Takes the counter value, moving the counter forward by one step; the counter key expires
        // after 25 hours.
        String atomicNumberValue = this.redisMutexService.getAndIncrement(codeUnKey, atomicNumberStep, 6, 25L, TimeUnit.HOURS);
        String rebatePolicyCode = StringUtils.join(new String[]{REBATE_CODE_PREFIX, datecode, atomicNumberValue});
        // If a policy of this tenant already has the code, for example after the counter key
        // expired and numbering restarted, the loop keeps taking the next counter value until it
        // finds an unused code.
        RebatePolicy existsRefPolicy = this.rebatePolicyRepository.findByRebatePolicyCodeAndTenantCode(rebatePolicyCode, tenantCode);
        while (existsRefPolicy != null) {
            atomicNumberValue = this.redisMutexService.getAndIncrement(codeUnKey, atomicNumberStep, 6, 25L, TimeUnit.HOURS);
            rebatePolicyCode = StringUtils.join(new String[]{REBATE_CODE_PREFIX, datecode, atomicNumberValue});
            existsRefPolicy = this.rebatePolicyRepository.findByRebatePolicyCodeAndTenantCode(rebatePolicyCode, tenantCode);
        }
        //设置返利政策编码
        rebatePolicy.setRebatePolicyCode(rebatePolicyCode);
        //更新返利政策编码
        this.rebatePolicyRepository.saveAndFlush(rebatePolicy);

        //通知缓存刷新
        this.rebatePolicyVoService.notifyCacheRefresh(tenantCode);
        //返回结果
        return rebatePolicy;
    }

    /**
     * Checks the shared fields of a policy for create (update false) or edit (update true), then
     * hands off to the product, customer and overlap checks; these helpers rewrite the product and
     * customer sets in place.
     */
    private void saveValidation(RebatePolicy rebatePolicy, boolean update) {
        //====================================================
        //初步调整需要注册的对象信息
        //====================================================
        Date now = new Date();
        String currentAccount = SecurityUtils.getUserAccount();
        String onTimeValue;
        // On create, a submitted id is refused and then cleared, so the first save always inserts
        // a new row.
        if (!update) {
            onTimeValue = "添加返利政策时";
            Validate.isTrue(
                StringUtils.isBlank(rebatePolicy.getId()), onTimeValue + "，当期信息的数据编号（主键）不能有值！");
            rebatePolicy.setId(null);
        } else {
            // On update, updateForm has already copied the stored id onto the object, so the
            // non-blank id check passes for any policy that was found.
            onTimeValue = "修改返利政策时";
            rebatePolicy.setModifyAccount(currentAccount);
            rebatePolicy.setModifyTime(now);
            Validate.isTrue(
                !StringUtils.isBlank(rebatePolicy.getId()), onTimeValue + "，当期信息的数据编号（主键）必须有值！");
        }

        //====================================================
        //首先对基本信息进行校验
        //====================================================
        Validate.notNull(rebatePolicy, "进行当前操作时，信息对象必须传入!!");
        // Apache Validate throws IllegalArgumentException for blank text and NullPointerException
        // for null values, and the message names whether the failure happened on create or on
        // update.
        Validate.notBlank(rebatePolicy.getRebatePolicyName(), onTimeValue + "，返利规则政策名称不能为空！");

        //以下三个数值，最高的比例不能为空
        Validate.notNull(rebatePolicy.getMaxTotalAmountRatio(), onTimeValue + "，（最高）单次可抵扣的订单商品金额价值比例，最低量为0不能为空！");
        // After the type-based zeroing in createForm and updateForm, these six limit fields are
        // null only when the caller left a kept field empty.
        Validate.notNull(rebatePolicy.getThresholdAmount(), onTimeValue + "，订单商品价值的最低门槛不能为空！");
        Validate.notNull(rebatePolicy.getMinAmountRebate(), onTimeValue + "，每次最少使用的抵扣金额不能为空！");

        //以下三个数值，最高的比例不能为空
        Validate.notNull(rebatePolicy.getMaxTotalNumberRatio(), onTimeValue + "，（最高）单次可抵扣的订单商品数量比例，最低量为0不能为空！");
        Validate.notNull(rebatePolicy.getThresholdNumber(), onTimeValue + "，订单商品价值的最低门槛不能为空！");
        Validate.notNull(rebatePolicy.getMinNumberRebate(), onTimeValue + "，每次最少使用的抵扣商品数量不能为空！");

        //客户和商品必须有一方需要进行填写
        Validate.notNull(rebatePolicy.getCustomerSelectionMethod(), onTimeValue + "，客户的选择方式：1：通过范围选择；2：直接指定客户；3：客户标签不能为空！");
        //这些商品或者客户，如果返利政策类型为品牌类时，使用逗号进行分割，和其他信息不一样
        //备注方式，等，所有值都必须要有值
        Validate.notBlank(rebatePolicy.getDescription(), onTimeValue + "，返利规则政策说明信息必须填写！");

        //==================================================================================================
        //需要进行大小验证的地方(都不能为空，如为空，也当成是填写错误，要进行提示)
        Validate.isTrue(
                rebatePolicy.getRebatePolicyName() == null || rebatePolicy.getRebatePolicyName().length() < 128,
                "返利规则政策名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        // Each length check uses strictly less than: a 128-character name or a 255-character brand
        // list is refused, and null passes.
        Validate.isTrue(
                rebatePolicy.getClassifications() == null || rebatePolicy.getClassifications().length() < 255,
                "当按照商品品牌指定时，商品品牌编号被放置在这里,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(
                rebatePolicy.getCustomerSelectionValue() == null || rebatePolicy.getCustomerSelectionValue().length() < 255,
                "用于为前端记录客户在确定的选择方式下，使用的设定值（json字符串）,在进行添加时填入值超过了限定长度(255)，请检查!");

        // On create these dates come from createForm: start is now and end is one hundred years
        // later.
        Date validStartTime = rebatePolicy.getValidStartTime();
        Validate.notNull(validStartTime, onTimeValue + "，返利起始时间不能为空！");

        Date validEndTime = rebatePolicy.getValidEndTime();
        Validate.notNull(validEndTime, onTimeValue + "，返利截止时间不能为空！");

        long validStartTimeValue = validStartTime.getTime();
        long validEndTimeValue = validEndTime.getTime();
        // Start must be strictly earlier than end; equal instants are refused.
        Validate.isTrue(validStartTimeValue < validEndTimeValue, onTimeValue + "，返利起始时间必须小于返利截止时间！");

        // The order matters: products and customers must be rebuilt before the overlap check
        // compares them with other policies.
        this.saveValidationForProducts(rebatePolicy, onTimeValue);
        this.saveValidationForCustomers(rebatePolicy, onTimeValue);
        this.validationIntersectionProductsAndCustomers(rebatePolicy, onTimeValue);
    }

    /**
     * 对商品信息进行校验
     *
     * @param rebatePolicy
     * @param onTimeValue
     */
    private void saveValidationForProducts(RebatePolicy rebatePolicy, String onTimeValue) {
        // Stays null for type 1, and for type 2 when no specification is found.
        Set<RebatePolicyProducts> rebatePolicyProducts = null;
        // A type 1 policy applies to the whole mall, so any submitted product rows are dropped.
        if (rebatePolicy.getRebatePolicyType() == 1) {
            //如果是根据商城进行，则直接将商品信息设置为空
            rebatePolicy.setProducts(null);
        }
        // Type 2 builds its product rows from the brands listed in classifications and ignores the
        // rows sent by the caller.
        if (rebatePolicy.getRebatePolicyType() == 2) {
            //如果是根据商品品牌进行，则需要调用品牌接口，获得品牌接口的内容
            Validate.notBlank(rebatePolicy.getClassifications(), onTimeValue + "，请指定正确的一个或者多个商品品牌编号信息!!");
            //如果有值，则放置到列表中，能够为后续可能出现的根据类别类型设置的方式进行调整
            List<String> brandCodeList = Lists.newArrayList(StringUtils.split(rebatePolicy.getClassifications(), ","));
            // Example: classifications "B1,B2" gives the list [B1, B2]; StringUtils.split drops
            // empty pieces, so "B1,,B2" gives the same list.
            List<ProductSpecificationVo> productSpecifications = this.productSpecificationVoService.findByBrandCodeList(brandCodeList);

            //品牌下找到商品规格时，才构造返利商品信息
            if (!CollectionUtils.isEmpty(productSpecifications)) {
                //创建返利商品信息集合
                rebatePolicyProducts = Sets.newLinkedHashSet();
                //设置到返利信息对象中
                rebatePolicy.setProducts(rebatePolicyProducts);
                // Each specification found becomes one product row, filled with the product,
                // specification and base unit names, and linked back to this policy.
                for (ProductSpecificationVo productSpecificationItem : productSpecifications) {
                    //创建对应的商品信息
                    RebatePolicyProducts rebatePolicyProductItem = new RebatePolicyProducts();
                    //设置商品规格信息和名称
                    rebatePolicyProductItem.setProductSpecificationCode(productSpecificationItem.getProductSpecificationCode());
                    rebatePolicyProductItem.setProductSpecificationName(productSpecificationItem.getProductSpecificationName());
                    ProductVo product = productSpecificationItem.getProduct();
                    // Product and unit fields stay unset when the specification has no product or
                    // no base unit.
                    if (product != null) {
                        //设置商品信息
                        rebatePolicyProductItem.setProductCode(product.getProductCode());
                        rebatePolicyProductItem.setProductName(product.getProductName());
                    }
                    ProductUnitVo basicUnit = productSpecificationItem.getBasicUnit();
                    if (basicUnit != null) {
                        //设置商品单位信息
                        rebatePolicyProductItem.setUnitCode(basicUnit.getUnitCode());
                        rebatePolicyProductItem.setUnitName(basicUnit.getUnitName());
                    }
                    rebatePolicyProductItem.setRebatePolicy(rebatePolicy);
                    // A null id makes every row a new insert when it is saved.
                    rebatePolicyProductItem.setId(null);
                    //调整此对象到商品集合中
                    rebatePolicyProducts.add(rebatePolicyProductItem);
                }
            }
        }
        // When type 2 brands give no specifications, the policy keeps the product set it came in
        // with.
        if (rebatePolicy.getRebatePolicyType() == 3) {
            //如果是指定商品，则需要对每一个商品信息进行重新的校验
            rebatePolicyProducts = rebatePolicy.getProducts();
            // Type 3 requires at least one product row from the caller.
            Validate.isTrue(!CollectionUtils.isEmpty(rebatePolicyProducts), onTimeValue + "，商品规格信息至少需要选择一个!!");

            //获得所有的商品规格编号，去重
            List<String> productSpecificationCodes = rebatePolicyProducts.stream().map(RebatePolicyProducts::getProductSpecificationCode).distinct().collect(Collectors.toList());
            // Duplicate specification codes are refused: three rows that share two distinct codes
            // give 2, which is not 3.
            Validate.isTrue(!CollectionUtils.isEmpty(productSpecificationCodes) && (productSpecificationCodes.size() == rebatePolicyProducts.size()), onTimeValue + "，指定的商品规格信息至少有一个不存在，请检查!!");

            List<ProductSpecificationVo> productSpecifications = this.productSpecificationVoService.findBySpecificationCodeList(productSpecificationCodes);
            // Collectors.toMap throws IllegalStateException if the lookup returns the same
            // specification code twice.
            Map<String, ProductSpecificationVo> productSpecificationMapping = productSpecifications.stream().collect(Collectors.toMap(ProductSpecificationVo::getProductSpecificationCode, item -> item));
            //准备需要获取商品信息的Pair列表
            List<Pair<String, String>> pairList = Lists.newArrayList();
            //商品行号记录
            int index = 1;
            // index counts rows from 1, so error messages give the row's position in the submitted
            // set.
            for (RebatePolicyProducts rebatePolicyProductItem : rebatePolicyProducts) {
                String productCode = rebatePolicyProductItem.getProductCode();
                Validate.notBlank(productCode, onTimeValue + "，第[%s]商品规格信息，未指定商品编码!!", index);

                String productSpecificationCode = rebatePolicyProductItem.getProductSpecificationCode();
                Validate.notBlank(productSpecificationCode, onTimeValue + "，第[%s]商品规格信息，未指定商品规格编码!!", index);

                String unitCode = rebatePolicyProductItem.getUnitCode();
                Validate.notBlank(unitCode, onTimeValue + "，第[%s]商品规格信息，未指定商品单位编码!!", index);

                //根据商品规格编码获得商品规格信息
                ProductSpecificationVo productSpecification = productSpecificationMapping.get(productSpecificationCode);
                Validate.notNull(productSpecification, onTimeValue + "，第[%s]商品规格信息，未被找到，请检查!!", index);

                ProductVo product = productSpecification.getProduct();
                Validate.notNull(product, onTimeValue + "，第[%s]商品信息，未被找到，请检查!!", index);

                String productName = product.getProductName();
                // The product name is taken from the stored specification, not from what the
                // caller sent.
                rebatePolicyProductItem.setProductName(productName);
                rebatePolicyProductItem.setRebatePolicy(rebatePolicy);
                rebatePolicyProductItem.setId(null);

                //声明需要进行查询的Pair对象
                Pair<String, String> pair = Pair.of(productSpecificationCode, unitCode);
                // Each pair of specification code and unit code is gathered here so that all names
                // are resolved in one call below.
                pairList.add(pair);
                index++;
            }

            //根据商品规格、商品单位编码，获得对应的商品规格名称、商品单位名称等信息
            ProductSpecificationAndUnitDto productSpecificationAndUnitMapping =
                    this.productActionService.findSpecNameAndUnitName(pairList);
            //重新迭代商品规格信息，设置对应的商品规格名称
            for (RebatePolicyProducts rebatePolicyProductItem : rebatePolicyProducts) {
                //获取商品规格编号和单位编号信息
                String productSpecificationCode = rebatePolicyProductItem.getProductSpecificationCode();
                // The second pass checks each specification and unit pair and copies the
                // specification name and the unit name onto the row.
                String unitCode = rebatePolicyProductItem.getUnitCode();
                //获得对应的商品规格信息和商品单位信息，并且进行验证
                ProductSpecificationAndUnitDto productSpecificationAndUnit =
                        productSpecificationAndUnitMapping.getProductSpecificationAndUnitDto(productSpecificationCode, unitCode);
                // A unit that does not belong to the given specification has no matching pair and
                // fails here.
                Validate.notNull(productSpecificationAndUnit, onTimeValue + "，为找到指定的商品规格[%s]-单位规格[%s]组合，请检查!!", productSpecificationCode, unitCode);
                //设置商品规格名称、商品单位名称
                rebatePolicyProductItem.setProductSpecificationName(productSpecificationAndUnit.getProductSpecificationName());
                rebatePolicyProductItem.setUnitName(productSpecificationAndUnit.getUnitName());
            }
        }
    }

    /**
     * 对客户信息进行校验
     *
     * @param rebatePolicy
     * @param onTimeValue
     */
    private void saveValidationForCustomers(RebatePolicy rebatePolicy, String onTimeValue) {
        //客户信息的校验
        Integer customerSelectionMethod = rebatePolicy.getCustomerSelectionMethod();
        // Method 1 picks customers by range, method 2 takes the listed customers, and any other
        // value is refused.
        Validate.notNull(customerSelectionMethod, onTimeValue + "，需要给定当前客户的选择方式，请检查!!");

        String tenantCode = TenantUtils.getTenantCode();
        // Stays empty when a range search finds no customer, so the policy is saved with a
        // customer count of zero.
        Set<RebatePolicyCustomers> rebatePolicyCustomers = Sets.newHashSet();

        if (customerSelectionMethod == 1) {
            //通过范围选择
            String customerSelectionValue = rebatePolicy.getCustomerSelectionValue();
            JSONObject customerSelectionJson = null;
            try {
                // Parse errors are rethrown as IllegalArgumentException, the same type that
                // Validate uses for its failures.
                customerSelectionJson = JSON.parseObject(customerSelectionValue);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
            Map<String, Object> conditions = Maps.newHashMap();
            //默认查询启用状态的
            Boolean enabledState = true;
            // The search always asks for enabled customers, and each of the three code lists below
            // is added only when it is not blank.
            conditions.put("enabledState", enabledState);
            //构造客户等级
            List<String> levelCodes = null;
            // Example: {"levelCodes":"L1,L2"} gives the conditions enabledState=true and
            // levelCodes=[L1, L2], with no category or area filter.
            String levelCodeValues = customerSelectionJson.getString("levelCodes");
            if (!StringUtils.isBlank(levelCodeValues)) {
                levelCodes = Lists.newArrayList(StringUtils.split(levelCodeValues, ","));
                conditions.put("levelCodes", levelCodes);
            }

            //构造客户类目
            List<String> categoryCodes = null;
            String categoryCodeValues = customerSelectionJson.getString("categoryCodes");
            if (!StringUtils.isBlank(categoryCodeValues)) {
                categoryCodes = Lists.newArrayList(StringUtils.split(categoryCodeValues, ","));
                conditions.put("categoryCodes", categoryCodes);
            }

            //构造客户销售区域
            List<String> saleAreaCodes = null;
            String saleAreaCodeValues = customerSelectionJson.getString("saleAreaCodes");
            if (!StringUtils.isBlank(saleAreaCodeValues)) {
                saleAreaCodes = Lists.newArrayList(StringUtils.split(saleAreaCodeValues, ","));
                conditions.put("saleAreaCodes", saleAreaCodes);
            }

            //按条件查询客户信息
            List<Customer> queryCustomers = this.customerService.findAllByConditions(conditions);
            // A range search ignores any customer rows sent by the caller and builds fresh rows
            // from the customers it finds.
            if (!CollectionUtils.isEmpty(queryCustomers)) {
                //设置为客户信息集合
                rebatePolicyCustomers = Sets.newHashSet();
                for (Customer queryCustomer : queryCustomers) {
                    //遍历客户信息，并进行添加
                    RebatePolicyCustomers rebatePolicyCustomer = new RebatePolicyCustomers();
                    rebatePolicyCustomer.setCustomerCode(queryCustomer.getCustomerCode());
                    rebatePolicyCustomer.setId(null);
                    rebatePolicyCustomer.setRebatePolicy(rebatePolicy);
                    rebatePolicyCustomers.add(rebatePolicyCustomer);
                }
            }
        } else if (customerSelectionMethod == 2) {
            //直接选择客户时
            rebatePolicyCustomers = rebatePolicy.getCustomers();
            // Method 2 uses the caller's customer rows, each linked to this policy with a null id
            // so that it is inserted again.
            Validate.isTrue(!CollectionUtils.isEmpty(rebatePolicyCustomers), onTimeValue + "，至少保证有一个能够参与返利政策的客户信息(暂不支持客户标签选择客户)");
            for(RebatePolicyCustomers rebatePolicyCustomerItem : rebatePolicyCustomers) {
                Validate.notBlank(rebatePolicyCustomerItem.getCustomerCode(),
                        onTimeValue + "，至少发现一条客户信息没有客户编号，请检查客户模块中的客户信息!!");
                rebatePolicyCustomerItem.setId(null);
                rebatePolicyCustomerItem.setRebatePolicy(rebatePolicy);
            }
            //需要进行所有客户的校验
            List<String> customerCodes = rebatePolicyCustomers.stream().map(RebatePolicyCustomers::getCustomerCode).collect(Collectors.toList());
            // Every listed code must match a customer of this tenant: if two codes are sent and
            // one is found, 1 is not 2 and the call is refused.
            List<Customer> customers =
                    this.customerService.findByTenantCodeAndCustomerCodes(tenantCode, customerCodes);
            Validate.isTrue((!CollectionUtils.isEmpty(customers)) &&(customers.size() == customerCodes.size()),
                    onTimeValue + "，至少发现一条客户信息缺失，请检查客户模块中的客户信息!!");
        } else {
            // Any method other than 1 or 2, including a customer tag, is refused here.
            throw new IllegalArgumentException(onTimeValue + "，发现错误的客户选择方式，请检查!!");
        }
        // The rebuilt customer set replaces the submitted one, and the count stored on the policy
        // is its size.
        rebatePolicy.setCustomers(rebatePolicyCustomers);
        rebatePolicy.setCustomerNumber(rebatePolicyCustomers.size());
    }

    /**
     * Refuses a policy whose customers overlap with another policy that already covers the same
     * scope: any policy of the same type for type 1, a shared brand for type 2, or a shared
     * specification for type 3.
     */
    private void validationIntersectionProductsAndCustomers(RebatePolicy rebatePolicy, String onTimeValue) {
        //获取返利类型
        Integer rebatePolicyType = rebatePolicy.getRebatePolicyType();
        // The candidates are the policies that the VO service returns for this tenant and the same
        // type.
        String tenantCode = TenantUtils.getTenantCode();
        //根据租户和返利汇总和对应返利类型进行查询
        Set<RebatePolicyVo> exsitsRebatePolicies =
                this.rebatePolicyVoService.findDetailsByEffectiveAndRebateType(tenantCode, false, rebatePolicy.getRebatePolicyType());
        if (CollectionUtils.isEmpty(exsitsRebatePolicies)) {
            //没有已存在的返利政策，无需校验
            return;
        }
        //需要进行重复验证的返利政策
        Set<RebatePolicyVo> repeatRebatePolicis = Sets.newHashSet();

        // Type 1 policies cover the whole mall, so every other policy of type 1 is a candidate and
        // only their customers decide.
        if (rebatePolicyType == 1) {
            //按照商城的方式进行，只需要判断客户是否有交叉即可
            for (RebatePolicyVo exsitRebatePolicy : exsitsRebatePolicies) {
                // A policy is never compared with itself; this is what lets update and effective
                // pass on a policy that is already stored, while on create only a code set by the
                // caller can match.
                if (!StringUtils.isBlank(rebatePolicy.getRebatePolicyCode())
                        && StringUtils.equals(rebatePolicy.getRebatePolicyCode(), exsitRebatePolicy.getRebatePolicyCode())) {
                    continue;
                }
                repeatRebatePolicis.add(exsitRebatePolicy);
            }
        }
        if (rebatePolicyType == 2) {
            //按照品牌进行时，需要与其他品牌进行判断，如果没有交叉，则继续
            //如果有品牌交叉，则继续后续对比
            String sourceClassifications = rebatePolicy.getClassifications();
            // Example: "B1,B2" compared with a stored "B2,B3" shares {B2}, so the stored policy
            // becomes a candidate; a stored policy with no brands is skipped.
            Set<String> sourceBrandCodes = Sets.newHashSet(StringUtils.split(sourceClassifications, ","));
            for (RebatePolicyVo exsitRebatePolicy : exsitsRebatePolicies) {
                if (!StringUtils.isBlank(rebatePolicy.getRebatePolicyCode())
                        && StringUtils.equals(rebatePolicy.getRebatePolicyCode(), exsitRebatePolicy.getRebatePolicyCode())) {
                    continue;
                }
                String exsitClassifications = exsitRebatePolicy.getClassifications();
                if (StringUtils.isBlank(exsitClassifications)) {
                    continue;
                }
                Set<String> exsitBrandCodes = Sets.newHashSet(exsitClassifications.split(","));
                Set<String> brandIntersectionList = Sets.intersection(sourceBrandCodes, exsitBrandCodes);
                if (!brandIntersectionList.isEmpty()) {
                    repeatRebatePolicis.add(exsitRebatePolicy);
                }
            }
        }

        if (rebatePolicyType == 3) {
            //按照商品规格进行时，如果遇到相同的商品规格，则需要进一步判断客户
            Set<RebatePolicyProducts> sourceRebatePolicyProducts = rebatePolicy.getProducts();
            // A type 3 policy without products has nothing to compare and passes.
            if (CollectionUtils.isEmpty(sourceRebatePolicyProducts)) {
                return;
            }


            // Only the specification codes are compared; units do not matter, so the same
            // specification with another unit still counts as shared.
            Set<String> sourceProductSpecificationCodes = sourceRebatePolicyProducts.stream().map(RebatePolicyProducts::getProductSpecificationCode).collect(Collectors.toSet());
            //构造一个用于判断的交叉商品规格，如果没有，则不进行后续判断
            for (RebatePolicyVo exsitRebatePolicy : exsitsRebatePolicies) {
                if (!StringUtils.isBlank(rebatePolicy.getRebatePolicyCode())
                        && StringUtils.equals(rebatePolicy.getRebatePolicyCode(), exsitRebatePolicy.getRebatePolicyCode())) {
                    continue;
                }
                //如果没有商品信息，则继续
                Set<RebatePolicyProductsVo> exsitRebatePolicyProducts = exsitRebatePolicy.getProducts();
                if (CollectionUtils.isEmpty(exsitRebatePolicyProducts)) {
                    continue;
                }
                Set<String> exsitProductSpecificationCodes =
                        exsitRebatePolicyProducts.stream().map(RebatePolicyProductsVo::getProductSpecificationCode).collect(Collectors.toSet());
                //如果商品没有交叉，则继续其他返利政策的判断
                Set<String> productsIntersectionList = Sets.intersection(sourceProductSpecificationCodes, exsitProductSpecificationCodes);
                if (!productsIntersectionList.isEmpty()) {
                    repeatRebatePolicis.add(exsitRebatePolicy);
                }
            }
        }

        //需要进行客户信息的判断
        if (CollectionUtils.isEmpty(repeatRebatePolicis)) {
            // No shared scope means no conflict, whatever the customers are.
            return;
        }
        //需要进行重复验证的用户编号
        Set<String> targetRebatePolicyCustomerCodes = Sets.newHashSet();
        //当前返利政策的客户信息
        Set<RebatePolicyCustomers> exsitsRebatePolicyCustomers = rebatePolicy.getCustomers();
        // A policy with no customers, such as a range search that found none, cannot overlap and
        // passes.
        if (CollectionUtils.isEmpty(exsitsRebatePolicyCustomers)) {
            return;
        }
        Set<String> sourceRebatePolicyCustomerCodes =
                exsitsRebatePolicyCustomers.stream().map(RebatePolicyCustomers::getCustomerCode).collect(Collectors.toSet());
        for (RebatePolicyVo repeatRebatePolicy : repeatRebatePolicis) {
            Set<RebatePolicyCustomersVo> rebatePolicyCustomerItems = repeatRebatePolicy.getCustomers();
            if (CollectionUtils.isEmpty(rebatePolicyCustomerItems)) {
                continue;
            }
            // Codes from each candidate are added to the running set; since the first overlap
            // throws at once, the candidate named in the message is the first one that overlaps.
            targetRebatePolicyCustomerCodes.addAll(rebatePolicyCustomerItems.stream().map(RebatePolicyCustomersVo::getCustomerCode).collect(Collectors.toSet()));
            Set<String> intersectionResults =
                    Sets.intersection(sourceRebatePolicyCustomerCodes, targetRebatePolicyCustomerCodes);
            Validate.isTrue(CollectionUtils.isEmpty(intersectionResults),
                    onTimeValue + "，发现【%s】返利政策中，包含相同的客户信息，请检查!!", repeatRebatePolicy.getRebatePolicyName());
        }
    }

    @Override
    @Transactional
    public RebatePolicy update(RebatePolicy rebatePolicy) {
        // Validation and writes happen inside updateForm, within this transaction; any failure
        // stops the update.
        RebatePolicy current = this.updateForm(rebatePolicy);

        //修改处理完成之后，通知缓存
        String tenantCode = TenantUtils.getTenantCode();
        // The cache is told to reload this tenant's policies after the update.
        this.rebatePolicyVoService.notifyCacheRefresh(tenantCode);
        return current;
    }

    /**
     * Finds the stored policy by business code and tenant, replaces its customer and product rows,
     * and copies the edited fields onto the stored entity, while the type, validity and effective
     * state stay as they were.
     */
    private RebatePolicy updateForm(RebatePolicy rebatePolicy) {
        //基础必要数据初始化
        Date now = new Date();
        String tenantCode = TenantUtils.getTenantCode();
        String currentAccount = SecurityUtils.getUserAccount();

        Validate.notNull(rebatePolicy, "修改时，必须传入要修改的返利政策信息（包括关联信息），请参见文档!!");
        rebatePolicy.setModifyAccount(currentAccount);
        rebatePolicy.setModifyTime(now);
        // Tenant and modify stamps always come from the current context.
        rebatePolicy.setTenantCode(tenantCode);

        Integer rebatePolicyType = rebatePolicy.getRebatePolicyType();
        Validate.notNull(rebatePolicyType, "返利政策类型必须选择，请检查!!");
        //获取返利政策的编号信息，准备进行查询
        String rebatePolicyCode = rebatePolicy.getRebatePolicyCode();
        Validate.notBlank(rebatePolicyCode, "修改时，未发现将要修改的返利政策有正确的业务编号，请检查!!");
        // The policy is looked up by its code within the current tenant, so a code from another
        // tenant is not found.
        RebatePolicy currentRebatePolicy = this.rebatePolicyRepository.findByRebatePolicyCodeAndTenantCode(rebatePolicyCode, tenantCode);
        Validate.notNull(currentRebatePolicy, "修改时，未发现将要修改的返利政策信息，请检查!!");
        Validate.notNull(rebatePolicy.getRebatePolicyType(), "修改时，返利类型必须传入");
        // Changing the type is refused: a stored type 2 policy cannot be edited into type 3.
        Validate.isTrue(rebatePolicy.getRebatePolicyType().intValue() == currentRebatePolicy.getRebatePolicyType().intValue(), "修改时，返利类型不能进行修改!");

        // Copying the stored id makes saveValidation's update check pass, and the id is the key
        // used to delete the old rows.
        String rebatePolicyId = currentRebatePolicy.getId();
        //将新返利政策的主键进行调整
        rebatePolicy.setId(rebatePolicyId);
        //首先删除原有的客户关联信息
        this.rebatePolicyCustomersRepository.deleteByRebatePolicy(rebatePolicyId);
        //首先删除原有的商品关联信息
        this.rebatePolicyProductsRepository.deleteByRebatePolicy(rebatePolicyId);
        // Old child rows are removed before validation; if validation then fails, the transaction
        // rolls the deletes back.
        if (rebatePolicyType == 1 || rebatePolicyType == 2) {
            //按照返利政策类型，将不使用的数量限制清零
            rebatePolicy.setMaxTotalNumberRatio(BigDecimal.ZERO);
            rebatePolicy.setThresholdNumber(BigDecimal.ZERO);
            rebatePolicy.setMinNumberRebate(BigDecimal.ZERO);

            //进行金额验证
            Validate.isTrue(rebatePolicy.getMaxTotalAmountRatio() != null
                    && (rebatePolicy.getMaxTotalAmountRatio().floatValue() >= 0), "修改时，单次可抵扣的订单商品金额价值比例必须填写!!");
            // The kept limits must be non-null and at least zero: a threshold of -1 or a null
            // threshold is refused, and 0 is accepted.
            Validate.isTrue(rebatePolicy.getThresholdAmount() != null
                    && (rebatePolicy.getThresholdAmount().floatValue() >= 0), "修改时，订单商品价值的最低金额门槛必须填写!!");
            Validate.isTrue(rebatePolicy.getMinAmountRebate() != null
                    && (rebatePolicy.getMinAmountRebate().floatValue() >= 0), "修改时，每次最少使用的抵扣金额必须填写!!");

        } else if (rebatePolicyType == 3) {
            // For type 3 the amount limits are zeroed and only the number limits are checked.
            rebatePolicy.setMaxTotalAmountRatio(BigDecimal.ZERO);
            rebatePolicy.setThresholdAmount(BigDecimal.ZERO);
            rebatePolicy.setMinAmountRebate(BigDecimal.ZERO);

            //进行数量校验
            Validate.isTrue(rebatePolicy.getMaxTotalNumberRatio() != null
                    && (rebatePolicy.getMaxTotalNumberRatio().floatValue() >= 0), "修改时，单次可抵扣的订单商品数量比例必须填写!!");
            Validate.isTrue(rebatePolicy.getThresholdNumber() != null
                    && (rebatePolicy.getThresholdNumber().floatValue() >= 0), "修改时，订单商品数量的最低数量门槛必须填写!!");
            Validate.isTrue(rebatePolicy.getMinNumberRebate() != null
                    && (rebatePolicy.getMinNumberRebate().floatValue() >= 0), "修改时，每次最少使用的抵扣商品数量必须填写!!");
        } else {
            // An unknown type is refused before validation runs.
            Validate.isTrue(false, "错误的返利政策类型，请检查!!");
        }
        //修改时，必须使用老的数据中的有效期信息，其中包括开始时间、结束时间、有效状态
        rebatePolicy.setValidEndTime(currentRebatePolicy.getValidEndTime());
        // Validity dates and effective state are copied from the stored row so that an edit cannot
        // change them; invalid and effective handle that state.
        rebatePolicy.setValidStartTime(currentRebatePolicy.getValidStartTime());
        rebatePolicy.setEffective(currentRebatePolicy.getEffective());

        //验证基本数据的完整性
        this.saveValidation(rebatePolicy, true);

        //对信息数据进行重新的更新
        currentRebatePolicy.setRebatePolicyName(rebatePolicy.getRebatePolicyName());
        // Only these fields move onto the stored entity; code, creator, tenant and validity keep
        // their stored values.
        currentRebatePolicy.setMaxTotalAmountRatio(rebatePolicy.getMaxTotalAmountRatio());
        currentRebatePolicy.setThresholdAmount(rebatePolicy.getThresholdAmount());
        currentRebatePolicy.setMinAmountRebate(rebatePolicy.getMinAmountRebate());
        currentRebatePolicy.setMaxTotalNumberRatio(rebatePolicy.getMaxTotalNumberRatio());
        currentRebatePolicy.setThresholdNumber(rebatePolicy.getThresholdNumber());
        currentRebatePolicy.setMinNumberRebate(rebatePolicy.getMinNumberRebate());
        currentRebatePolicy.setClassifications(rebatePolicy.getClassifications());
        currentRebatePolicy.setCustomerSelectionMethod(rebatePolicy.getCustomerSelectionMethod());
        currentRebatePolicy.setCustomerSelectionValue(rebatePolicy.getCustomerSelectionValue());
        currentRebatePolicy.setCustomerNumber(rebatePolicy.getCustomerNumber());
        currentRebatePolicy.setDescription(rebatePolicy.getDescription());
        //更新返利政策信息
        this.rebatePolicyRepository.saveAndFlush(currentRebatePolicy);
        //保存客户信息
        Set<RebatePolicyCustomers> rebatePolicyCustomers = rebatePolicy.getCustomers();
        // The customer rows are those rebuilt by saveValidationForCustomers and linked to the new
        // object, which carries the stored id.
        this.rebatePolicyCustomersRepository.saveAll(rebatePolicyCustomers);
        //刷新最新数据状态
        this.rebatePolicyRepository.flush();
        // Type 1 policies have no product rows, because saveValidationForProducts cleared them.
        if (rebatePolicyType == 2 || rebatePolicyType == 3) {
            Set<RebatePolicyProducts> rebatePolicyProducts = rebatePolicy.getProducts();
            this.rebatePolicyProductsRepository.saveAll(rebatePolicyProducts);
        }
        //通知缓存刷新
        this.rebatePolicyVoService.notifyCacheRefresh(tenantCode);

        //返回结果
        return currentRebatePolicy;
    }

    @Override
    @Transactional
    public void invalid(String id) {
        // The id here is the primary key, not the business code.
        Validate.notBlank(id, "下架返利政策时，返利政策编号必须传入!!");
        String tenantCode = TenantUtils.getTenantCode();
        // A policy that exists but belongs to another tenant is treated as not found.
        RebatePolicy currentRebatePolicy = this.rebatePolicyRepository.findById(id)
                .filter(item -> StringUtils.equals(item.getTenantCode(), tenantCode)).orElse(null);
        Validate.notNull(currentRebatePolicy, "下架时，未找到指定的返利政策信息，请检查!!");
        //修改当期状态
        currentRebatePolicy.setEffective(false);
        // Disabling runs no overlap check, since it cannot create a conflict.
        this.rebatePolicyRepository.save(currentRebatePolicy);
        this.rebatePolicyVoService.notifyCacheRefresh(tenantCode);
    }

    @Override
    @Transactional
    public void effective(String id) {
        // Re-enabling also looks the policy up by primary key within the current tenant.
        Validate.notBlank(id, "重新上架时，发现错误的返利政策技术编号，请检查!!");
        String tenantCode = TenantUtils.getTenantCode();
        // A policy from another tenant is not found, just as in invalid.
        RebatePolicy currentRebatePolicy = this.rebatePolicyRepository.findById(id)
                .filter(item -> StringUtils.equals(item.getTenantCode(), tenantCode)).orElse(null);
        // The stored policy is checked against the others; its own stored code keeps it from being
        // compared with itself.
        Validate.notNull(currentRebatePolicy, "重新上架时，未发现将要修改的返利政策信息，请检查!!");
        //上架之前，需要与其他数据进行交叉判断，如果发现有相同的信息，则校验不通过
        validationIntersectionProductsAndCustomers(currentRebatePolicy, "重新上架时");
        //没有相同数据，则可以进行上架操作
        currentRebatePolicy.setEffective(true);
        // The policy is marked effective only after the overlap check has passed.
        this.rebatePolicyRepository.save(currentRebatePolicy);
        this.rebatePolicyVoService.notifyCacheRefresh(tenantCode);
    }

    @Override
    public Page<RebatePolicy> findByConditions(Pageable pageable, RebatePolicyDto conditions) {
        // A missing page request falls back to the first page of 20 rows.
        Pageable pageableValue = pageable;
        if (pageableValue == null) {
            pageableValue = PageRequest.of(0, 20);
        }
        // A null filter becomes an empty one, so the query is limited only by tenant.
        if (conditions == null) {
            conditions = new RebatePolicyDto();
        }
        //这里添加当前租户的条件，防止传入
        String tenantCode = TenantUtils.getTenantCode();
        // Any tenant code sent by the caller is overwritten, so the query cannot read another
        // tenant's policies.
        conditions.setTenantCode(tenantCode);

        return this.rebatePolicyRepository.findByCondition(pageableValue, conditions);
    }
}
