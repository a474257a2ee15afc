/*
 * Stores and queries the unit, conversion and price rows of a product specification, scoped by the
 * tenant code from TenantUtils in most queries. Every creation path runs createInsertAbleEntity,
 * which stamps the tenant, resolves the unit and calls createValidation. Update paths go through
 * updateValidation. updateFormBatch reconciles an incoming set with the stored rows into deletes,
 * updates and creates, and it logs the old and new prices of each updated row. The read side can
 * swap in a customer's discounted price, build priced results for specification-unit code pairs,
 * and pick or flag the lowest selling price.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.product.dto.DiscountResultDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnit;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.repository.ProductSpecificationRepository;
import com.torvevio.empower.business.product.repository.ProductUnitRepository;
import com.torvevio.empower.business.product.repository.ProductUnitSpecificationAndPriceRepository;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.empower.business.product.service.ProductPriceModifyLogService;
import com.torvevio.empower.business.product.service.ProductUnitService;
import com.torvevio.empower.business.product.service.ProductUnitSpecificationAndPriceService;
import com.torvevio.empower.business.product.vo.ProductSpecificationAndUnitPriceVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("ProductUnitSpecificationAndPriceServiceImpl")
public class ProductUnitSpecificationAndPriceServiceImpl implements ProductUnitSpecificationAndPriceService {

    @Autowired
    private ProductUnitSpecificationAndPriceRepository productUnitSpecificationAndPriceRepository;
    @Autowired
    ProductUnitRepository productUnitRepository;
    @Autowired
    ProductSpecificationRepository productSpecificationRepository;
    /**
     * Turns unit ids into loaded ProductUnit entities in both createInsertAbleEntity and
     * updateValidation, so the saved row refers to a unit that exists.
     */
    @Autowired
    private ProductUnitService productUnitService;
    /**
     * Used only by updateFormBatch, which passes it the incoming set and the stored rows and gets
     * back the deletes, updates and creates sets, compared by UuidEntity id.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    /**
     * Supplies discounted prices for a customer and product in
     * findBySpecificationCodeAndUnitCodeAndCustomerCode.
     */
    @Autowired
    private ProductActionService productActionService;
    /**
     * Receives each row that updateFormBatch saves, together with its selling price and reference
     * purchase price from before the change.
     */
    @Autowired
    private ProductPriceModifyLogService productPriceModifyLogService;


    /**
     * Product and specification are checked before the empty test, so a null one fails even when
     * no rows are passed. An empty or null set returns a new empty set and saves nothing.
     */
    @Override
    @Transactional
    public Set<ProductUnitSpecificationAndPrice> createInsertAbleEntitySet(Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices, Product product, ProductSpecification productSpecification) {
        Validate.notNull(product, "未传入商品信息！");
        Validate.notNull(productSpecification, "未传入规格信息！");
        if (CollectionUtils.isEmpty(productUnitSpecificationAndPrices)) {
            return Sets.newHashSet();
        }
        int basic = 0;
        for (ProductUnitSpecificationAndPrice unitAndPrice : productUnitSpecificationAndPrices) {
            unitAndPrice.setProduct(product);
            unitAndPrice.setProductSpecification(productSpecification);
            // Sets the tenant, resolves the unit by id and validates the row; createValidation
            // rejects a null basicUnit, so the unboxing below cannot hit null.
            createInsertAbleEntity(unitAndPrice);
            Boolean basicUnit = unitAndPrice.getBasicUnit();
            if (basicUnit) {
                basic++;
            }
        }
        // The count is checked only after every row has been resolved and validated. For example,
        // two rows flagged as basic give basic = 2, the call throws, and saveAll is never reached.
        Validate.isTrue(basic == 1, "基本单位必须设定");
        productUnitSpecificationAndPriceRepository.saveAll(productUnitSpecificationAndPrices);
        return productUnitSpecificationAndPrices;
    }

    @Override
    @Transactional
    public void deleteByBatch(Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices) {
        // A null or empty set throws IllegalArgumentException instead of doing nothing.
        Validate.isTrue(!CollectionUtils.isEmpty(productUnitSpecificationAndPrices), "删除数据不能为空");
        productUnitSpecificationAndPriceRepository.deleteAll(productUnitSpecificationAndPrices);
    }

    @Override
    @Transactional
    public Set<ProductUnitSpecificationAndPrice> updateFormBatch(Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices, Product product, ProductSpecification productSpecification) {
        // preCheck rejects an empty or null set, and any set without exactly one basic unit,
        // before the product and specification are checked.
        preCheck(productUnitSpecificationAndPrices);
        Validate.notNull(product, "商品信息不能为空");
        Validate.notNull(productSpecification, "规格不能为空");

        productUnitSpecificationAndPrices = ObjectUtils.defaultIfNull(productUnitSpecificationAndPrices, Sets.newHashSet());

        Set<ProductUnitSpecificationAndPrice> deletes = Sets.newHashSet();
        Set<ProductUnitSpecificationAndPrice> updates = Sets.newHashSet();
        Set<ProductUnitSpecificationAndPrice> creates = Sets.newHashSet();

        ///传入的参数按主键映射
        final Map<String, ProductUnitSpecificationAndPrice> productUnitSpecificationAndPriceMap = productUnitSpecificationAndPrices.stream().collect(Collectors.toMap(UuidEntity::getId, v -> v, (v1, v2) -> v2));
        ///DB查询集合
        List<ProductUnitSpecificationAndPrice> dbProductUnitSpecificationAndPrices = productUnitSpecificationAndPriceRepository.findByProductAndProductSpecification(TenantUtils.getTenantCode(), product.getProductCode(), productSpecification.getProductSpecificationCode());

        nebulaToolkitService.collectionDiscrepancy(productUnitSpecificationAndPrices, dbProductUnitSpecificationAndPrices, UuidEntity::getId, deletes, updates, creates);
        ///执行删除操作
        if (!CollectionUtils.isEmpty(deletes)) {
            // Deletes run before updates and creates, so stored rows missing from the input are
            // removed first.
            productUnitSpecificationAndPriceRepository.deleteInBatch(deletes);
        }
        ///执行更新操作
        for (ProductUnitSpecificationAndPrice update : updates) {
            // The old prices are read before basicsUpdate overwrites them, so the log gets the
            // values from before the change.
            final BigDecimal oldSellingPrice = update.getSellingPrice();
            final BigDecimal oldReferencePurchasePrice = update.getReferencePurchasePrice();

            // Each element of updates is handled as the stored row, and the incoming row with the
            // same id supplies the new values.
            final ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice = productUnitSpecificationAndPriceMap.get(update.getId());
            // Only flags, ratio and prices are copied. The unit is not copied, so updateValidation
            // re-resolves the unit already on the stored row.
            basicsUpdate(update, productUnitSpecificationAndPrice);
            updateValidation(update);
            // Flushed before the log entry is written, so a failing save stops the loop without a
            // log entry for that row.
            productUnitSpecificationAndPriceRepository.saveAndFlush(update);
            productPriceModifyLogService.save(update, oldSellingPrice,oldReferencePurchasePrice);
        }
        ///执行创建操作
        for (ProductUnitSpecificationAndPrice create : creates) {
            create.setProduct(product);
            create.setProductSpecification(productSpecification);
            // createValidation requires a blank id, so a row that reaches this loop with an id
            // fails the whole call.
            createInsertAbleEntity(create);
            productUnitSpecificationAndPriceRepository.saveAndFlush(create);
        }
        return productUnitSpecificationAndPrices;
    }

    /**
     * Copies basic-unit flag, selling price, allow/default purchase flags, conversion ratio and
     * reference purchase price from the incoming row onto the stored row; product, specification
     * and unit are left as stored.
     */
    private void basicsUpdate(ProductUnitSpecificationAndPrice dbProductUnitSpecificationAndPrice, ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice) {
        dbProductUnitSpecificationAndPrice.setBasicUnit(productUnitSpecificationAndPrice.getBasicUnit());
        dbProductUnitSpecificationAndPrice.setSellingPrice(productUnitSpecificationAndPrice.getSellingPrice());
        dbProductUnitSpecificationAndPrice.setAllowPurchase(productUnitSpecificationAndPrice.getAllowPurchase());
        dbProductUnitSpecificationAndPrice.setConversionRatio(productUnitSpecificationAndPrice.getConversionRatio());
        dbProductUnitSpecificationAndPrice.setDefaultPurchase(productUnitSpecificationAndPrice.getDefaultPurchase());
        dbProductUnitSpecificationAndPrice.setReferencePurchasePrice(productUnitSpecificationAndPrice.getReferencePurchasePrice());
    }

    @Override
    public ProductUnitSpecificationAndPrice findBasicBySpecificationCode(String specificationCode) {
        // A blank code returns null without a query.
        if (StringUtils.isBlank(specificationCode)) {
            return null;
        } else {
            return productUnitSpecificationAndPriceRepository.findBasicBySpecificationCode(TenantUtils.getTenantCode(), specificationCode);
        }
    }

    @Override
    public ProductUnitSpecificationAndPrice findBySpecificationCodeAndUnitCode(String specificationCode, String unitCode) {
        // A blank code on either side returns null without a query.
        if (StringUtils.isAnyBlank(specificationCode, unitCode)) {
            return null;
        } else {
            return productUnitSpecificationAndPriceRepository.findBySpecificationCodeAndUnitCode(TenantUtils.getTenantCode(), specificationCode, unitCode);
        }
    }

    /**
     * Returns the stored row as is when the customer code is blank. Otherwise it asks
     * ProductActionService for final prices of this customer and product, and it overwrites
     * sellingPrice with the first matching afterDiscountPrice. A null from the plain lookup is
     * passed straight back.
     */
    @Override
    public ProductUnitSpecificationAndPrice findBySpecificationCodeAndUnitCodeAndCustomerCode(String specificationCode, String unitCode, String customerCode) {
        ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice = findBySpecificationCodeAndUnitCode(specificationCode, unitCode);
        if (productUnitSpecificationAndPrice == null) {
            return null;
        }
        if (StringUtils.isBlank(customerCode)) {
            return productUnitSpecificationAndPrice;
        }
        List<DiscountResultDto> discountResultDtoList = Lists.newArrayList(new DiscountResultDto(customerCode, productUnitSpecificationAndPrice.getProduct().getProductCode()));
        List<DiscountResultDto> finalPrice = productActionService.findProductFinalPrice(discountResultDtoList);
        // Results are grouped by product code, unit code and specification code joined with no
        // separator. For example, product P1, unit U1 and specification S1 give the key "P1U1S1".
        Map<String, List<DiscountResultDto>> puMapDiscountResult = finalPrice.stream().collect(Collectors.groupingBy(discountResultDto -> {
            String productCode = discountResultDto.getProductCode();
            String dtoUnitCode = discountResultDto.getUnitCode();
            String productSpecificationCode = discountResultDto.getProductSpecificationCode();
            return StringUtils.join(productCode, dtoUnitCode, productSpecificationCode);
        }));
        // Built in the same order as the grouping key, so only a result for this exact unit and
        // specification matches. With no match, the undiscounted price is kept.
        String key = StringUtils.join(productUnitSpecificationAndPrice.getProduct().getProductCode(), unitCode, specificationCode);
        List<DiscountResultDto> list = puMapDiscountResult.get(key);
        if (!CollectionUtils.isEmpty(list)) {
            BigDecimal afterDiscountPrice = list.get(0).getAfterDiscountPrice();
            productUnitSpecificationAndPrice.setSellingPrice(afterDiscountPrice);
        }
        return productUnitSpecificationAndPrice;
    }

    /**
     * Each pair holds a specification code on the left and a unit code on the right. An empty or
     * null list returns an empty result object without any query.
     */
    @Override
    public ProductSpecificationAndUnitPriceVo findPriceBySpecUnitPairList(List<Pair<String, String>> pairList) {
        ProductSpecificationAndUnitPriceVo dto = new ProductSpecificationAndUnitPriceVo();
        if (CollectionUtils.isEmpty(pairList)) {
            return dto;
        }
        List<String> specificationCodeList = new ArrayList<>(pairList.size());
        List<String> unitCodeList = new ArrayList<>(pairList.size());
        for (Pair<String, String> pair : pairList) {
            specificationCodeList.add(pair.getLeft());
            unitCodeList.add(pair.getRight());
        }
        List<ProductSpecification> specificationList = productSpecificationRepository.findByTenantCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), specificationCodeList);
        List<ProductUnit> unitList = productUnitRepository.findByTenantCodeAndUnitCodeIn(TenantUtils.getTenantCode(), unitCodeList);
        // The price rows come back as column maps. They are looked up by specification code only,
        // so matching to units happens through pairMap below.
        List<Map<String, Object>> codeList = productUnitSpecificationAndPriceRepository.findSpecAndUnitAndPriceBySpecificationCodeIn(TenantUtils.getTenantCode(), specificationCodeList);
        Map<String, String> specMap = new HashMap<>(pairList.size());
        Map<String, String> unitMap = new HashMap<>(pairList.size());
        Map<String, Map<String, Object>> pairMap = new HashMap<>(pairList.size());
        for (ProductSpecification specification : specificationList) {
            specMap.put(specification.getProductSpecificationCode(), specification.getProductSpecificationName());
        }
        for (ProductUnit unit : unitList) {
            unitMap.put(unit.getUnitCode(), unit.getUnitName());
        }
        for (Map<String, Object> map : codeList) {
            String productSpecificationCode = (String) map.get("product_specification_code");
            String unitCode = (String) map.get("unit_code");
            // The key is specification code plus unit code with no separator. If several rows
            // share a key, the last one read wins.
            pairMap.put(StringUtils.join(productSpecificationCode, unitCode), map);
        }
        for (Pair<String, String> pair : pairList) {
            String left = pair.getLeft();
            String right = pair.getRight();
            ProductSpecificationAndUnitPriceVo internal = new ProductSpecificationAndUnitPriceVo();
            internal.setProductSpecificationCode(left);
            internal.setProductSpecificationName(specMap.get(left));
            internal.setUnitCode(right);
            internal.setUnitName(unitMap.get(right));
            Map<String, Object> obj = pairMap.get(StringUtils.join(left, right));
            // errorPair is true when no stored row exists for this specification and unit, and the
            // selling price is then null. The names come from their own lookups, so they can be
            // present even for an error pair.
            internal.setErrorPair(Objects.isNull(obj));
            BigDecimal sellingPrice = obj == null ? null : (BigDecimal) obj.get("selling_price");
            internal.setSellingPrice(sellingPrice);
            // One VO per input pair is passed to the result through this setter, in input order.
            dto.setProductSpecificationAndUnitPriceDto(internal);
        }
        return dto;
    }

    /**
     * 校验单位与价格信息不能为空，且必须有且只有一个基本单位
     **/
    private void preCheck(Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices) {
        Validate.isTrue(!CollectionUtils.isEmpty(productUnitSpecificationAndPrices), "修改商品时，必须传入商品单位与价格信息");
        int basic = 0;
        for (ProductUnitSpecificationAndPrice unitAndPrice : productUnitSpecificationAndPrices) {
            Boolean basicUnit = unitAndPrice.getBasicUnit();
            if (basicUnit) {
                basic++;
            }
        }
        Validate.isTrue(basic == 1, "基本单位必须设定");
    }

    /**
     * 补全租户与单位信息，并进行新增校验
     *
     * @param unitAndPrice
     * @return 补全后的实体对象
     **/
    private ProductUnitSpecificationAndPrice createInsertAbleEntity(ProductUnitSpecificationAndPrice unitAndPrice) {
        // The tenant is stamped here instead of being taken from the caller.
        unitAndPrice.setTenantCode(TenantUtils.getTenantCode());
        String id = unitAndPrice.getProductUnit().getId();
        Validate.notBlank(id, "需要选择单位");
        ProductUnit byId = productUnitService.findById(id);
        Validate.notNull(byId, "单位不存在");
        unitAndPrice.setProductUnit(byId);
        createValidation(unitAndPrice);
        return unitAndPrice;
    }

    /**
     * 新增的业务方法
     *
     * @param productUnitSpecificationAndPrice - 当期新增的实体信息
     * @return 完成新增后的实体对象信息，新增成功后实体对象会增添相应的主键信息
     */
    @Transactional
    @Override
    public ProductUnitSpecificationAndPrice create(ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice) {
        // Only delegates to createForm, so both entry points share the same preparation and
        // validation.
        return this.createForm(productUnitSpecificationAndPrice);
    }

    /**
     * 新增的业务方法
     *
     * @param productUnitSpecificationAndPrice - 当期新增的实体信息
     * @return 完成新增后的实体对象信息，新增成功后实体对象会增添相应的主键信息
     */
    @Transactional
    @Override
    public ProductUnitSpecificationAndPrice createForm(ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice) {
        // The tenant and unit are filled in and validated before the save. The same instance is
        // returned after being saved.
        createInsertAbleEntity(productUnitSpecificationAndPrice);
        this.productUnitSpecificationAndPriceRepository.save(productUnitSpecificationAndPrice);
        return productUnitSpecificationAndPrice;
    }

    /**
     * 新增方法的校验方法
     *
     * @param productUnitSpecificationAndPrice - 当期新增的实体信息
     */
    private void createValidation(ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice) {
        Validate.notNull(productUnitSpecificationAndPrice, "进行当前操作时，信息对象必须传入!!");

        /* 主键问题在此设置为空，防止因为主键问题造成的错误 */
        Validate.isTrue(StringUtils.isBlank(productUnitSpecificationAndPrice.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Turns an empty-string id into null, so the save treats the row as new.
        productUnitSpecificationAndPrice.setId(null);

        Validate.notNull(productUnitSpecificationAndPrice.getBasicUnit(), "添加信息时，是基本单位不能为空！");
        Validate.notNull(productUnitSpecificationAndPrice.getAllowPurchase(), "添加信息时，允许购买不能为空！");
        Validate.notNull(productUnitSpecificationAndPrice.getDefaultPurchase(), "添加信息时，默认购买不能为空！");
        Validate.notNull(productUnitSpecificationAndPrice.getConversionRatio(), "添加信息时，换算比例不能为空！");

        Validate.notNull(productUnitSpecificationAndPrice.getReferencePurchasePrice(), "添加信息时，参考进货价不能为空！");
        Validate.notNull(productUnitSpecificationAndPrice.getSellingPrice(), "添加信息时，销售价不能为空！");


        BigDecimal referencePurchasePrice = productUnitSpecificationAndPrice.getReferencePurchasePrice();
        // Must be strictly positive. compareTo ignores scale, so both 0 and 0.00 are rejected, and
        // 0.01 passes.
        Validate.isTrue(referencePurchasePrice.compareTo(BigDecimal.ZERO) > 0, "参考进货价不能小于等于零！");

        BigDecimal sellingPrice = productUnitSpecificationAndPrice.getSellingPrice();
        Validate.isTrue(sellingPrice.compareTo(BigDecimal.ZERO) > 0, "销售价不能小于等于零！");
    }

    /**
     * 更新的业务方法
     *
     * @param productUnitSpecificationAndPrice 当期更新的实体信息
     * @return 完成更新后的实体对象信息，更新成功后实体对象会覆盖相关字段
     */
    @Transactional
    @Override
    public ProductUnitSpecificationAndPrice update(ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice) {
        return this.updateForm(productUnitSpecificationAndPrice);
    }

    /**
     * 更新的业务方法
     *
     * @param productUnitSpecificationAndPrice 当期更新的实体信息
     * @return 完成更新后的实体对象信息，更新成功后实体对象会覆盖相关字段
     */
    @Transactional
    @Override
    public ProductUnitSpecificationAndPrice updateForm(ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice) {
        /**
         * 先将更新后的信息传入方法中，进行相关的校验工作，判定是否允许当期更新操作
         */
        this.updateValidation(productUnitSpecificationAndPrice);

        String currentId = productUnitSpecificationAndPrice.getId();
        Optional<ProductUnitSpecificationAndPrice> op_currentProductUnitAndPrice = this.productUnitSpecificationAndPriceRepository.findById(currentId);
        ProductUnitSpecificationAndPrice currentProductUnitSpecificationAndPrice = op_currentProductUnitAndPrice.orElse(null);
        // A missing stored row throws, so update cannot create a new row.
        currentProductUnitSpecificationAndPrice = Validate.notNull(currentProductUnitSpecificationAndPrice, "未发现指定的原始模型对象信");

        // Eight fields are copied, including product and unit. The specification and tenant of the
        // stored row are kept.
        currentProductUnitSpecificationAndPrice.setBasicUnit(productUnitSpecificationAndPrice.getBasicUnit());
        currentProductUnitSpecificationAndPrice.setAllowPurchase(productUnitSpecificationAndPrice.getAllowPurchase());
        currentProductUnitSpecificationAndPrice.setDefaultPurchase(productUnitSpecificationAndPrice.getDefaultPurchase());
        currentProductUnitSpecificationAndPrice.setConversionRatio(productUnitSpecificationAndPrice.getConversionRatio());
        currentProductUnitSpecificationAndPrice.setReferencePurchasePrice(productUnitSpecificationAndPrice.getReferencePurchasePrice());
        currentProductUnitSpecificationAndPrice.setSellingPrice(productUnitSpecificationAndPrice.getSellingPrice());
        currentProductUnitSpecificationAndPrice.setProduct(productUnitSpecificationAndPrice.getProduct());
        currentProductUnitSpecificationAndPrice.setProductUnit(productUnitSpecificationAndPrice.getProductUnit());


        ///执行保存
        this.productUnitSpecificationAndPriceRepository.saveAndFlush(currentProductUnitSpecificationAndPrice);

        return currentProductUnitSpecificationAndPrice;
    }

    /**
     * 修改方法的校验方法
     *
     * @param productUnitSpecificationAndPrice 当期更新的实体信息
     */
    private void updateValidation(ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice) {
        // The unit is resolved before the id check. A missing or unknown unit is therefore
        // reported before a blank id, and a null productUnit throws NullPointerException.
        String id = productUnitSpecificationAndPrice.getProductUnit().getId();
        Validate.notBlank(id, "需要选择单位");
        ProductUnit byId = productUnitService.findById(id);
        Validate.notNull(byId, "单位不存在");
        productUnitSpecificationAndPrice.setProductUnit(byId);


        Validate.isTrue(!StringUtils.isBlank(productUnitSpecificationAndPrice.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notNull(productUnitSpecificationAndPrice.getBasicUnit(), "修改信息时，是基本单位不能为空！");
        Validate.notNull(productUnitSpecificationAndPrice.getAllowPurchase(), "修改信息时，允许购买不能为空！");
        Validate.notNull(productUnitSpecificationAndPrice.getDefaultPurchase(), "修改信息时，默认购买不能为空！");
        Validate.notNull(productUnitSpecificationAndPrice.getConversionRatio(), "修改信息时，换算比例不能为空！");
        Validate.notNull(productUnitSpecificationAndPrice.getReferencePurchasePrice(), "修改信息时，参考进货价不能为空！");
        Validate.notNull(productUnitSpecificationAndPrice.getSellingPrice(), "修改信息时，销售价不能为空！");

        BigDecimal referencePurchasePrice = productUnitSpecificationAndPrice.getReferencePurchasePrice();
        // Same strict positivity as in createValidation: a price of zero at any scale fails.
        Validate.isTrue(referencePurchasePrice.compareTo(BigDecimal.ZERO) > 0, "参考进货价不能小于等于零！");

        BigDecimal sellingPrice = productUnitSpecificationAndPrice.getSellingPrice();
        Validate.isTrue(sellingPrice.compareTo(BigDecimal.ZERO) > 0, "销售价不能小于等于零！");
    }

    /**
     * 按照商品查询商品单位
     *
     * @param product - 商品信息
     * @return 返回关联到当前商品的所有单位与价格信息
     */
    @Override
    public Set<ProductUnitSpecificationAndPrice> findDetailsByProduct(String product) {
        if (StringUtils.isBlank(product)) {
            return Sets.newHashSet();
        }
        return this.productUnitSpecificationAndPriceRepository.findDetailsByProduct(product);
    }

    @Override
    public Set<ProductUnitSpecificationAndPrice> findDetailsByProductUnit(String productUnit) {
        if (StringUtils.isBlank(productUnit)) {
            return Sets.newHashSet();
        }
        // This query is scoped by the current tenant code.
        return this.productUnitSpecificationAndPriceRepository.findDetailsByProductUnit(productUnit, TenantUtils.getTenantCode());
    }

    /**
     * 获取完整详单
     *
     * @param id - 数据主键
     * @return 返回详单记录数据
     */
    @Override
    public ProductUnitSpecificationAndPrice findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.productUnitSpecificationAndPriceRepository.findDetailsById(id);
    }

    /**
     * 以指定的主键查询相应的对象信息
     *
     * @param id - 数据主键信息
     * @return 返回所查找到的主键信息所对应的实体对象，如果不存在，则返回Null
     */
    @Override
    public ProductUnitSpecificationAndPrice findById(String id) {
        // A blank id returns null, which lets deleteById and other callers rely on a null result
        // instead of an exception.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.productUnitSpecificationAndPriceRepository.findById(id).orElse(null);
    }


    /**
     * 以指定的主键查询相应的对象信息并进行删除
     *
     * @param id - 删除记录的主键信息
     */
    @Transactional
    @Override
    public void deleteById(String id) {
        /**
         * 进行当前操作时，必须用户传入主键信息，如果没有传入，则直接抛出断言,并携带信息给调用者
         */
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // An id with no stored row is ignored silently. Only a blank id throws.
        ProductUnitSpecificationAndPrice current = this.findById(id);
        if (current != null) {
            this.productUnitSpecificationAndPriceRepository.delete(current);
        }
    }

    /**
     * 从某一个商品单位与价格信息集合中查找出指定单位的最小销售价记录，如果单位无指定，则在基本单位中查找
     *
     * @param productUnitSpecificationAndPrices
     * @param unitCode
     * @return 销售价最小的单位与价格信息，未发现数据时返回null
     */
    @Override
    public ProductUnitSpecificationAndPrice splitMinProice(Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices, String unitCode) {
        if (CollectionUtils.isEmpty(productUnitSpecificationAndPrices)) {
            return null;
        }
        ProductUnitSpecificationAndPrice specificationAndPrices = null;


        for (ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice : productUnitSpecificationAndPrices) {

            boolean isReplace = false;
            if (StringUtils.isNotBlank(unitCode)) {
                if (productUnitSpecificationAndPrice.getProductUnit().getUnitCode().equals(unitCode)) {
                    isReplace = true;
                }
            } else {
                // A null basicUnit throws NullPointerException here, because the Boolean is
                // unboxed.
                if (productUnitSpecificationAndPrice.getBasicUnit()) {
                    isReplace = true;
                }
            }
            if (isReplace) {
                if (specificationAndPrices == null) {
                    specificationAndPrices = productUnitSpecificationAndPrice;
                } else {
                    // The comparison is strict, so an equal later price does not replace the
                    // current choice.
                    if (productUnitSpecificationAndPrice.getSellingPrice().compareTo(specificationAndPrices.getSellingPrice()) < 0) {
                        specificationAndPrices = productUnitSpecificationAndPrice;
                    }
                }
            }
        }
        return specificationAndPrices;
    }

    @Override
    public Set<ProductUnitSpecificationAndPriceVo> markMinPrices(Set<ProductUnitSpecificationAndPriceVo> productUnitSpecificationAndPrices) {
        if (CollectionUtils.isEmpty(productUnitSpecificationAndPrices)) {
            return null;
        }
        ProductUnitSpecificationAndPriceVo productUnitSpecificationAndPrice = productUnitSpecificationAndPrices.stream().min(Comparator.comparing(ProductUnitSpecificationAndPriceVo::getSellingPrice)).get();
        productUnitSpecificationAndPrice.setMinPrice(true);
        return productUnitSpecificationAndPrices;
    }

    @Override
    public List<ProductUnitSpecificationAndPrice> findBySpecification(String specificationId) {
        if (StringUtils.isBlank(specificationId)) {
            return Lists.newArrayList();
        }
        return this.productUnitSpecificationAndPriceRepository.findByProductSpecificationId(specificationId);
    }

    @Override
    @Transactional
    public void saveBatch(List<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices) {
        Validate.notEmpty(productUnitSpecificationAndPrices, "保存信息不能为空");
        this.productUnitSpecificationAndPriceRepository.saveAll(productUnitSpecificationAndPrices);
    }
}
