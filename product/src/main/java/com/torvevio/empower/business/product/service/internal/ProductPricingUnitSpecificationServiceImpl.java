/*
 * Manages per-unit order prices of one product specification under one ProductPricing, scoped to
 * the current tenant. Inserts copy the pricing and the specification's code and name onto each
 * row, stamp the tenant and validate before saving. Batch update loads the stored rows for the
 * pricing and specification code and hands them with the submitted rows to
 * NebulaToolkitService.collectionDiscrepancy, keyed by id, to fill the deletes, updates and
 * creates sets. It then removes, overwrites and inserts those rows, passing each updated row and
 * its previous price to ProductPriceModifyLogService. Lookups by specification code return an
 * empty set on blank input.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductPricingUnitSpecification;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.repository.ProductPricingUnitSpecificationRepository;
import com.torvevio.empower.business.product.service.ProductPriceModifyLogService;
import com.torvevio.empower.business.product.service.ProductPricingUnitSpecificationService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商品定价规格的单位 服务接口实现
 *
 */
@Service("ProductPricingUnitSpecificationServiceImpl")
public class ProductPricingUnitSpecificationServiceImpl implements ProductPricingUnitSpecificationService {

    @Autowired
    ProductPricingUnitSpecificationRepository productPricingUnitSpecificationRepository;

    /**
     * Used only in updateFormBatch, to compare submitted and stored rows by id.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    /**
     * Receives each updated row together with the order price it had before the update.
     */
    @Autowired
    private ProductPriceModifyLogService productPriceModifyLogService;


    @Override
    @Transactional
    public void createInsertAbleEntitySet(Set<ProductPricingUnitSpecification> productPricingUnitSpecifications, ProductPricing productPricing, ProductSpecification productSpecification) {
        Validate.notNull(productPricing, "未传入客户定价信息！");
        Validate.notNull(productSpecification, "未传入产品规格信息！");
        // Unlike the unit service, a null or empty set is rejected here instead of being skipped.
        Validate.isTrue(CollectionUtils.isNotEmpty(productPricingUnitSpecifications),"未传入规格定价信息!");
        for (ProductPricingUnitSpecification productPricingUnitSpecification : productPricingUnitSpecifications) {
            productPricingUnitSpecification.setProductPricing(productPricing);
            // Specification code and name always come from the specification argument, overriding
            // the submitted values; the code is what updateFormBatch later queries by.
            productPricingUnitSpecification.setProductSpecificationCode(productSpecification.getProductSpecificationCode());
            productPricingUnitSpecification.setProductSpecificationName(productSpecification.getProductSpecificationName());
            this.createInsertAbleEntity(productPricingUnitSpecification);
        }
        productPricingUnitSpecificationRepository.saveAll(productPricingUnitSpecifications);
    }


    @Override
    @Transactional
    public void deleteByBatch(Set<ProductPricingUnitSpecification> productPricingUnitSpecifications) {
        // Null or empty input is ignored.
        if (CollectionUtils.isNotEmpty(productPricingUnitSpecifications)) {
            productPricingUnitSpecificationRepository.deleteAll(productPricingUnitSpecifications);
        }
    }

    /**
     * Copies the editable fields from the submitted row onto the stored one, leaving id, tenant
     * and pricing as stored. Here the specification code and name come from the submitted row, not
     * from a specification argument.
     */
    private void basicsUpdate(ProductPricingUnitSpecification dbProductPricingUnitSpecification, ProductPricingUnitSpecification productPricingUnitSpecification) {
        dbProductPricingUnitSpecification.setProductSpecificationName(productPricingUnitSpecification.getProductSpecificationName());
        dbProductPricingUnitSpecification.setProductSpecificationCode(productPricingUnitSpecification.getProductSpecificationCode());
        dbProductPricingUnitSpecification.setUnitCode(productPricingUnitSpecification.getUnitCode());
        dbProductPricingUnitSpecification.setUnitName(productPricingUnitSpecification.getUnitName());
        dbProductPricingUnitSpecification.setOrderPrice(productPricingUnitSpecification.getOrderPrice());
    }

    @Override
    @Transactional
    public Set<ProductPricingUnitSpecification> updateFormBatch(Set<ProductPricingUnitSpecification> productPricingUnitSpecifications, ProductPricing productPricing, ProductSpecification productSpecification) {
        // A null or empty submitted set throws, so this method cannot remove every row of a
        // specification.
        this.preCheck(productPricingUnitSpecifications, productPricing);
        Validate.notNull(productPricing, "客户定价不能为空");
        Validate.notNull(productSpecification, "规格不能为空");
        productPricingUnitSpecifications = ObjectUtils.defaultIfNull(productPricingUnitSpecifications, Sets.newHashSet());
        Set<ProductPricingUnitSpecification> deletes = Sets.newHashSet();
        Set<ProductPricingUnitSpecification> updates = Sets.newHashSet();
        Set<ProductPricingUnitSpecification> creates = Sets.newHashSet();
        // Indexes submitted rows by id so each row chosen for update can find its new values; if
        // two rows share an id, the later one encountered wins.
        Map<String, ProductPricingUnitSpecification> productPricingUnitSpecificationMap = productPricingUnitSpecifications.stream().collect(Collectors.toMap(UuidEntity::getId, v -> v, (v1, v2) -> v2));
        // Only rows of this tenant, pricing and specification code are compared, so other
        // specifications under the same pricing are left alone.
        List<ProductPricingUnitSpecification> dbProductPricingUnitSpecifications = productPricingUnitSpecificationRepository.findByProductPricingAndProductSpecificationCode(TenantUtils.getTenantCode(), productPricing.getId(), productSpecification.getProductSpecificationCode());

        nebulaToolkitService.collectionDiscrepancy(productPricingUnitSpecifications, dbProductPricingUnitSpecifications, UuidEntity::getId, deletes, updates, creates);
        if (!CollectionUtils.isEmpty(deletes)) {
            // deleteInBatch removes the rows with a single query instead of deleting them one by
            // one.
            productPricingUnitSpecificationRepository.deleteInBatch(deletes);
        }
        for (ProductPricingUnitSpecification update : updates) {
            ProductPricingUnitSpecification productPricingUnitSpecification = productPricingUnitSpecificationMap.get(update.getId());
            // Elements of updates are changed in place and saved, so they act as the stored rows;
            // the old price is read before basicsUpdate overwrites it. Example: stored price 10.00
            // and submitted 12.50 yield a log call with the row at 12.50 and old price 10.00.
            BigDecimal oldOrderPrice = update.getOrderPrice();
            this.basicsUpdate(update, productPricingUnitSpecification);
            this.updateValidation(update);
            // saveAndFlush writes each change immediately rather than at commit, so a database
            // error surfaces at this row.
            productPricingUnitSpecificationRepository.saveAndFlush(update);
            productPriceModifyLogService.save(update, oldOrderPrice);
        }
        // Creates get the same pricing, specification code and name stamping as
        // createInsertAbleEntitySet, and a create carrying an id fails createValidation.
        for (ProductPricingUnitSpecification create : creates) {
            create.setProductPricing(productPricing);
            create.setProductSpecificationCode(productSpecification.getProductSpecificationCode());
            create.setProductSpecificationName(productSpecification.getProductSpecificationName());
            this.createInsertAbleEntity(create);
            productPricingUnitSpecificationRepository.saveAndFlush(create);
        }
        // Only inserted rows are returned; updated and deleted rows are not part of the result.
        return creates;
    }

    /**
     * 修改操作之前，进行特殊合法性判定 <br/>
     *
     * @param productPricingUnitSpecification
     */
    private void updateValidation(ProductPricingUnitSpecification productPricingUnitSpecification) {
        Validate.isTrue(!StringUtils.isBlank(productPricingUnitSpecification.getId()), "修改信息时，当前信息的数据编号（主键）必须有值！");
        Validate.notBlank(productPricingUnitSpecification.getUnitCode(), "修改信息时，单位编号不能为空！");
        Validate.notBlank(productPricingUnitSpecification.getUnitName(), "修改信息时，单位名称不能为空！");
        Validate.notNull(productPricingUnitSpecification.getOrderPrice(), "修改信息时，订货价格不能为空！");
        // Both limits are strict: the unit code may have at most 63 characters and the unit name
        // at most 127.
        Validate.isTrue(productPricingUnitSpecification.getUnitCode().length() < 64, "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productPricingUnitSpecification.getUnitName().length() < 128, "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
    }

    private void preCheck(Set<ProductPricingUnitSpecification> productPricingUnitSpecifications, ProductPricing productPricing) {
        Validate.notNull(productPricing, "定价客户信息不能为空");
        Validate.isTrue(CollectionUtils.isNotEmpty(productPricingUnitSpecifications), "单位价格信息不能为空");
    }

    private void createInsertAbleEntity(ProductPricingUnitSpecification productPricingUnitSpecification) {
        // The tenant comes from the current context, overwriting any value on the submitted row.
        productPricingUnitSpecification.setTenantCode(TenantUtils.getTenantCode());
        this.createValidation(productPricingUnitSpecification);
    }

    /**
     * 创建操作之前，进行特殊合法性判定 <br/>
     *
     * @param productPricingUnitSpecification
     */
    private void createValidation(ProductPricingUnitSpecification productPricingUnitSpecification) {
        Validate.notNull(productPricingUnitSpecification, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(productPricingUnitSpecification.getId()), "添加信息时，当前信息的数据编号（主键）不能有值！");
        // A blank id such as whitespace passes the check above and is cleared to null here.
        productPricingUnitSpecification.setId(null);
        Validate.notBlank(productPricingUnitSpecification.getUnitCode(), "添加信息时，单位编号不能为空！");
        Validate.notBlank(productPricingUnitSpecification.getUnitName(), "添加信息时，单位名称不能为空！");
        Validate.notNull(productPricingUnitSpecification.getOrderPrice(), "添加信息时，订货价格不能为空！");
        Validate.isTrue(productPricingUnitSpecification.getUnitCode().length() < 64, "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(productPricingUnitSpecification.getUnitName().length() < 128, "单位名称,在进行添加时填入值超过了限定长度(128)，请检查!");
    }

    @Override
    public Set<ProductPricingUnitSpecification> findByProductSpecificationCode(String productSpecificationCode) {
        // A blank or null code returns a new empty set without a repository call.
        if(StringUtils.isBlank(productSpecificationCode)){
            return Sets.newHashSet();
        }
        return productPricingUnitSpecificationRepository.findByProductSpecificationCodeAndTenantCode(productSpecificationCode,TenantUtils.getTenantCode());
    }

    @Override
    public Set<ProductPricingUnitSpecification> findByProductSpecificationCodes(List<String> productSpecificationCodes) {
        // A null or empty list returns a new empty set without a repository call.
        if(CollectionUtils.isEmpty(productSpecificationCodes)){
            return Sets.newHashSet();
        }
        return productPricingUnitSpecificationRepository.findByProductSpecificationCodeInAndTenantCode(productSpecificationCodes, TenantUtils.getTenantCode());

    }

    @Override
    @Transactional
    public void saveBatch(Set<ProductPricingUnitSpecification> productPricingUnitSpecifications) {
		// Null throws NullPointerException and an empty set IllegalArgumentException; rows are
		// saved as given, with no tenant stamping or field validation.
		Validate.notEmpty(productPricingUnitSpecifications,"保存信息不能为空");
        productPricingUnitSpecificationRepository.saveAll(productPricingUnitSpecifications);
    }
}
