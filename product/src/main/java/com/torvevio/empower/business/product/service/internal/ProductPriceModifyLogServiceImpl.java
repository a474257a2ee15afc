/*
 * Records and maintains price-change log entries for the current tenant. The generic create
 * validates a log built by the caller and stamps it. The two save overloads build logs themselves
 * by comparing an old price with the new one held on a unit-specification price or on a customer
 * pricing row. They write nothing when either value is missing or the two are equal. stamp sets
 * create and modify audit fields and the tenant, while updates may change only the adjustment type
 * and amount.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.common.enumerate.PriceType;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductPriceModifyLog;
import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductPricingUnitSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.repository.ProductPriceModifyLogRepository;
import com.torvevio.empower.business.product.service.ProductPriceModifyLogService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商品修改价格的日志信息 Service实现
 */
@Service("ProductPriceModifyLogServiceImpl")
public class ProductPriceModifyLogServiceImpl implements ProductPriceModifyLogService {

    @Autowired
    private ProductPriceModifyLogRepository productPriceModifyLogRepository;

    @Override
    @Transactional
    public ProductPriceModifyLog create(ProductPriceModifyLog productPriceModifyLog) {
        // Delegates to createForm.
        return this.createForm(productPriceModifyLog);
    }

    @Override
    @Transactional
    public ProductPriceModifyLog createForm(ProductPriceModifyLog productPriceModifyLog) {
        Validate.notNull(productPriceModifyLog, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(productPriceModifyLog.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Setting the id to null keeps a blank string from reaching save.
        productPriceModifyLog.setId(null);
        Validate.notBlank(productPriceModifyLog.getProductCode(), "添加信息时，商品编码不能为空！");
        Validate.notNull(productPriceModifyLog.getOldMoney(), "原本价格不能为空");
        // adjustMoney is stored as the caller supplied it on this path, unlike the save overloads,
        // which compute it.
        Validate.notNull(productPriceModifyLog.getAfterMoney(), "修改后金额不能为空");
        // Stamping runs after validation and overwrites any audit or tenant values carried by the
        // request.
        this.stamp(productPriceModifyLog);
        this.productPriceModifyLogRepository.save(productPriceModifyLog);
        return productPriceModifyLog;
    }

    private void stamp(ProductPriceModifyLog productPriceModifyLog) {
        // One timestamp is shared by create and modify, so a new log's two times are equal.
        Date now = new Date();
        productPriceModifyLog.setCreateAccount(SecurityUtils.getUserAccount());
        productPriceModifyLog.setCreateTime(now);
        productPriceModifyLog.setModifyAccount(SecurityUtils.getUserAccount());
        productPriceModifyLog.setModifyTime(now);
        productPriceModifyLog.setTenantCode(TenantUtils.getTenantCode());
    }

    @Override
    @Transactional
    public ProductPriceModifyLog update(ProductPriceModifyLog productPriceModifyLog) {
        // Delegates to updateForm.
        return this.updateForm(productPriceModifyLog);
    }

    @Override
    @Transactional
    public ProductPriceModifyLog updateForm(ProductPriceModifyLog productPriceModifyLog) {
        Validate.notNull(productPriceModifyLog, "进行当前操作时，信息对象必须传入!!");
        // A null or blank id makes findById return null, which the notNull check below then
        // rejects.
        ProductPriceModifyLog current = this.findById(productPriceModifyLog.getId());
        Validate.notNull(current, "未发现指定的原始模型对象信");
        // 日志只允许补充调整说明（调整方式、调整值），金额和对象不可改
        current.setAdjustType(productPriceModifyLog.getAdjustType());
        current.setAdjustMoney(productPriceModifyLog.getAdjustMoney());
        current.setModifyAccount(SecurityUtils.getUserAccount());
        current.setModifyTime(new Date());
        this.productPriceModifyLogRepository.saveAndFlush(current);
        return current;
    }

    @Override
    public ProductPriceModifyLog findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        ProductPriceModifyLog log = this.productPriceModifyLogRepository.findDetailsById(id);
        // A log belonging to another tenant is reported as absent.
        return log != null && StringUtils.equals(log.getTenantCode(), TenantUtils.getTenantCode()) ? log : null;
    }

    @Override
    public ProductPriceModifyLog findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.productPriceModifyLogRepository.findById(id)
                .filter(log -> StringUtils.equals(log.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        ProductPriceModifyLog current = this.findById(id);
        // Unknown ids, or ids from another tenant, are ignored.
        if (current != null) {
            this.productPriceModifyLogRepository.delete(current);
        }
    }

    @Override
    @Transactional
    public void saveBatch(List<ProductPriceModifyLog> logs) {
        // Logs are saved exactly as given: this path does not stamp audit fields or the tenant, so
        // those must already be filled in.
        if (CollectionUtils.isNotEmpty(logs)) {
            this.productPriceModifyLogRepository.saveAll(logs);
        }
    }

    /**
     * 单位价格修改后记录日志：新价格取自实体，销售价、参考进货价各自有变化时各记一条
     */
    @Override
    @Transactional
    public void save(ProductUnitSpecificationAndPrice unitSpecificationAndPrice, BigDecimal oldSellingPrice, BigDecimal oldReferencePurchasePrice) {
        Validate.notNull(unitSpecificationAndPrice, "价格信息不能为空");
        // The two prices are compared independently, so one call writes zero, one or two logs.
        this.saveIfChanged(unitSpecificationAndPrice, PriceType.SELLING_PRICE, oldSellingPrice, unitSpecificationAndPrice.getSellingPrice());
        this.saveIfChanged(unitSpecificationAndPrice, PriceType.REFERENCE_PURCHASE_PRICE, oldReferencePurchasePrice, unitSpecificationAndPrice.getReferencePurchasePrice());
    }

    private void saveIfChanged(ProductUnitSpecificationAndPrice unitSpecificationAndPrice, PriceType priceType, BigDecimal oldMoney, BigDecimal afterMoney) {
        // A missing price on either side skips the log, as do equal values. compareTo ignores
        // scale, so 10.0 and 10.00 count as unchanged.
        if (oldMoney == null || afterMoney == null || oldMoney.compareTo(afterMoney) == 0) {
            return;
        }
        ProductPriceModifyLog log = new ProductPriceModifyLog();
        // Product, specification and unit are read from the price entity, so they must be
        // populated on it.
        Product product = unitSpecificationAndPrice.getProduct();
        log.setProductCode(product.getProductCode());
        log.setProductName(product.getProductName());
        log.setProductSpecificationCode(unitSpecificationAndPrice.getProductSpecification().getProductSpecificationCode());
        log.setProductSpecificationName(unitSpecificationAndPrice.getProductSpecification().getProductSpecificationName());
        log.setUnitCode(unitSpecificationAndPrice.getProductUnit().getUnitCode());
        log.setUnitName(unitSpecificationAndPrice.getProductUnit().getUnitName());
        log.setPriceType(priceType.getType());
        // The adjustment is the new price minus the old one: a change from 12.50 to 10.00 records
        // -2.50.
        log.setAdjustMoney(afterMoney.subtract(oldMoney));
        log.setOldMoney(oldMoney);
        log.setAfterMoney(afterMoney);
        this.stamp(log);
        this.productPriceModifyLogRepository.save(log);
    }

    /**
     * 客户订货价修改后记录日志：新价格取自实体，价格有变化时记一条
     */
    @Override
    @Transactional
    public void save(ProductPricingUnitSpecification pricingUnitSpecification, BigDecimal oldPrice) {
        Validate.notNull(pricingUnitSpecification, "价格信息不能为空");
        BigDecimal afterMoney = pricingUnitSpecification.getOrderPrice();
        // Uses the same skip rule as saveIfChanged: no log is written when a price is missing or
        // the two are equal by compareTo.
        if (oldPrice == null || afterMoney == null || oldPrice.compareTo(afterMoney) == 0) {
            return;
        }
        ProductPricing pricing = pricingUnitSpecification.getProductPricing();
        ProductPriceModifyLog log = new ProductPriceModifyLog();
        // Product and customer data come from the parent pricing, while specification and unit
        // codes and names are read from the pricing row itself.
        log.setProductCode(pricing.getProduct().getProductCode());
        log.setProductName(pricing.getProduct().getProductName());
        log.setProductSpecificationCode(pricingUnitSpecification.getProductSpecificationCode());
        log.setProductSpecificationName(pricingUnitSpecification.getProductSpecificationName());
        log.setUnitCode(pricingUnitSpecification.getUnitCode());
        log.setUnitName(pricingUnitSpecification.getUnitName());
        // Only this overload fills the customer fields; logs for unit prices leave them unset.
        log.setCustomerCode(pricing.getCustomerCode());
        log.setCustomerName(pricing.getCustomerName());
        // A change to a customer's order price is logged under the selling-price type.
        log.setPriceType(PriceType.SELLING_PRICE.getType());
        // Example: an old price of 8.00 and a new one of 9.20 record an adjustment of 1.20.
        log.setAdjustMoney(afterMoney.subtract(oldPrice));
        log.setOldMoney(oldPrice);
        log.setAfterMoney(afterMoney);
        this.stamp(log);
        this.productPriceModifyLogRepository.save(log);
    }
}
