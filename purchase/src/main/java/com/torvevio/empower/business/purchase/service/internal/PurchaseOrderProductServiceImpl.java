/*
 * Maintains the product lines of purchase orders and lists lines still awaiting warehouse entry.
 * createForm and updateForm persist single lines with audit fields, and both check required fields
 * through basicsValidation. save reconciles a whole incoming set against the stored lines of one
 * order by id, deleting, updating (via basicsUpdate) and inserting in that order.
 * findInventoryByOrderId reads the order, its lines, product defaults and entered quantities from
 * other services, and merges them into PurchaseOrderProductVo results.
 */
package com.torvevio.empower.business.purchase.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.service.ProductService;
import com.torvevio.empower.business.purchase.common.enums.PurchaseOrderStatus;
import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseOrderProduct;
import com.torvevio.empower.business.purchase.repository.PurchaseOrderProductRepository;
import com.torvevio.empower.business.purchase.service.PurchaseOrderProductService;
import com.torvevio.empower.business.purchase.service.PurchaseOrderService;
import com.torvevio.empower.business.purchase.vo.PurchaseOrderProductVo;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 采购单商品服务实现
 */
@Service("PurchaseOrderProductServiceImpl")
public class PurchaseOrderProductServiceImpl implements PurchaseOrderProductService {

    /**
     * Used only to load the order and check its status before listing lines that are awaiting
     * entry.
     */
    @Autowired
    private PurchaseOrderService purchaseOrderService;
    @Autowired
    private PurchaseOrderProductRepository purchaseOrderProductRepository;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    /**
     * Supplies, per specification code, the quantity already entered for a purchase order code.
     */
    @Autowired
    private WarehouseProductsEnterService warehouseProductsEnterService;
    @Autowired
    private ProductService productService;

    @Override
    @Transactional
    public PurchaseOrderProduct create(PurchaseOrderProduct purchaseOrderProduct) {
        // Thin alias; every check lives in createForm.
        return this.createForm(purchaseOrderProduct);
    }

    @Override
    @Transactional
    public PurchaseOrderProduct createForm(PurchaseOrderProduct purchaseOrderProduct) {
        Validate.notNull(purchaseOrderProduct, "进行当前操作时，信息对象必须传入!!");
        // A supplied id is rejected. Setting it to null afterwards also turns an empty or
        // whitespace id into null, so the row is inserted as new.
        Validate.isTrue(StringUtils.isBlank(purchaseOrderProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        purchaseOrderProduct.setId(null);
        Date now = new Date();
        // Create and modify fields share one timestamp, so they are equal on a new line.
        purchaseOrderProduct.setCreateAccount(SecurityUtils.getUserAccount());
        purchaseOrderProduct.setCreateTime(now);
        purchaseOrderProduct.setModifyAccount(SecurityUtils.getUserAccount());
        purchaseOrderProduct.setModifyTime(now);
        // The tenant comes from the current context, not from the input.
        purchaseOrderProduct.setTenantCode(TenantUtils.getTenantCode());
        // The owning order is required only on this single-line path. updateForm keeps the stored
        // order when none is given, and save sets the order itself.
        Validate.notNull(purchaseOrderProduct.getPurchaseOrder(), "添加信息时，采购单不能为空！");
        this.basicsValidation(purchaseOrderProduct);
        this.purchaseOrderProductRepository.save(purchaseOrderProduct);
        return purchaseOrderProduct;
    }

    @Override
    @Transactional
    public PurchaseOrderProduct update(PurchaseOrderProduct purchaseOrderProduct) {
        return this.updateForm(purchaseOrderProduct);
    }

    @Override
    @Transactional
    public PurchaseOrderProduct updateForm(PurchaseOrderProduct purchaseOrderProduct) {
        Validate.isTrue(StringUtils.isNotBlank(purchaseOrderProduct.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        // Field checks run before the database read, so incomplete input fails without a lookup.
        this.basicsValidation(purchaseOrderProduct);
        Optional<PurchaseOrderProduct> op = this.purchaseOrderProductRepository.findById(purchaseOrderProduct.getId());
        // Validate.notNull throws NullPointerException with this message when no row has the id.
        PurchaseOrderProduct current = Validate.notNull(op.orElse(null), "未发现指定的原始模型对象信");
        // basicsUpdate copies optional fields such as barCode and remark as given, so a null there
        // clears the stored value.
        this.basicsUpdate(current, purchaseOrderProduct);
        if (purchaseOrderProduct.getPurchaseOrder() != null) {
            current.setPurchaseOrder(purchaseOrderProduct.getPurchaseOrder());
        }
        // saveAndFlush writes immediately, so constraint errors surface inside this call rather
        // than at commit.
        this.purchaseOrderProductRepository.saveAndFlush(current);
        return current;
    }

    @Override
    public Set<PurchaseOrderProduct> findDetailsByPurchaseOrder(String purchaseOrder) {
        // A blank order id returns a new empty set without querying.
        if (StringUtils.isBlank(purchaseOrder)) {
            return Sets.newHashSet();
        }
        return this.purchaseOrderProductRepository.findDetailsByPurchaseOrder(purchaseOrder);
    }

    @Override
    public PurchaseOrderProduct findDetailsById(String id) {
        // Blank ids short-circuit to null instead of querying.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.purchaseOrderProductRepository.findDetailsById(id);
    }

    @Override
    public PurchaseOrderProduct findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.purchaseOrderProductRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws, but an id with no stored row is a silent no-op.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        PurchaseOrderProduct current = this.findById(id);
        if (current != null) {
            this.purchaseOrderProductRepository.delete(current);
        }
    }

    /**
     * 按主键比对采购单已有的商品：新的创建、已有的更新、不再出现的删除
     */
    @Override
    @Transactional
    public void save(Set<PurchaseOrderProduct> purchaseOrderProducts, PurchaseOrder purchaseOrder) {
        Validate.notNull(purchaseOrder, "传入的采购单信息不能为空");
        // Validate.notEmpty rejects both null and an empty set.
        Validate.notEmpty(purchaseOrderProducts, "采购单商品信息不能为空");
        // All lines are validated before any write, so one invalid line aborts the call before
        // anything is deleted.
        for (PurchaseOrderProduct purchaseOrderProduct : purchaseOrderProducts) {
            this.basicsValidation(purchaseOrderProduct);
        }
        Set<PurchaseOrderProduct> deletes = Sets.newHashSet();
        Set<PurchaseOrderProduct> updates = Sets.newHashSet();
        Set<PurchaseOrderProduct> creates = Sets.newHashSet();
        // Incoming lines indexed by id, used to copy values onto matched stored lines. When two
        // lines share an id, the one met later in iteration wins.
        Map<String, PurchaseOrderProduct> purchaseOrderProductMap = purchaseOrderProducts.stream().collect(Collectors.toMap(PurchaseOrderProduct::getId, v -> v, (v1, v2) -> v2));
        // The stored lines of this order's id are the baseline the incoming set is compared
        // against.
        List<PurchaseOrderProduct> dbPurchaseOrderProducts = this.purchaseOrderProductRepository.findByOrderId(purchaseOrder.getId());
        this.nebulaToolkitService.collectionDiscrepancy(purchaseOrderProducts, dbPurchaseOrderProducts, UuidEntity::getId, deletes, updates, creates);
        if (!CollectionUtils.isEmpty(deletes)) {
            this.purchaseOrderProductRepository.deleteInBatch(deletes);
        }
        // Each stored line chosen for update receives the fields of the incoming line with the
        // same id.
        for (PurchaseOrderProduct update : updates) {
            this.basicsUpdate(update, purchaseOrderProductMap.get(update.getId()));
            this.purchaseOrderProductRepository.saveAndFlush(update);
        }
        Date now = new Date();
        String userAccount = SecurityUtils.getUserAccount();
        // One timestamp and one account are reused for every new line. Clearing the id makes each
        // one an insert, linked to this order and the current tenant.
        for (PurchaseOrderProduct create : creates) {
            create.setCreateAccount(userAccount);
            create.setCreateTime(now);
            create.setModifyAccount(userAccount);
            create.setModifyTime(now);
            create.setPurchaseOrder(purchaseOrder);
            create.setTenantCode(TenantUtils.getTenantCode());
            create.setId(null);
            this.purchaseOrderProductRepository.saveAndFlush(create);
        }
    }

    /**
     * 把传入的商品信息复制到已保存的商品上
     */
    private void basicsUpdate(PurchaseOrderProduct dbPurchaseOrderProduct, PurchaseOrderProduct purchaseOrderProduct) {
        // Only the modify fields and the product data change; the create fields, tenant and order
        // link stay as stored.
        dbPurchaseOrderProduct.setModifyAccount(SecurityUtils.getUserAccount());
        dbPurchaseOrderProduct.setModifyTime(new Date());
        dbPurchaseOrderProduct.setProductCode(purchaseOrderProduct.getProductCode());
        dbPurchaseOrderProduct.setProductName(purchaseOrderProduct.getProductName());
        dbPurchaseOrderProduct.setProductSpecificationCode(purchaseOrderProduct.getProductSpecificationCode());
        dbPurchaseOrderProduct.setProductSpecificationName(purchaseOrderProduct.getProductSpecificationName());
        dbPurchaseOrderProduct.setUnitCode(purchaseOrderProduct.getUnitCode());
        dbPurchaseOrderProduct.setBarCode(purchaseOrderProduct.getBarCode());
        dbPurchaseOrderProduct.setBrandCode(purchaseOrderProduct.getBrandCode());
        dbPurchaseOrderProduct.setBrandName(purchaseOrderProduct.getBrandName());
        dbPurchaseOrderProduct.setCategoryCode(purchaseOrderProduct.getCategoryCode());
        dbPurchaseOrderProduct.setCategoryFlatCode(purchaseOrderProduct.getCategoryFlatCode());
        dbPurchaseOrderProduct.setCategoryName(purchaseOrderProduct.getCategoryName());
        dbPurchaseOrderProduct.setMainImagePath(purchaseOrderProduct.getMainImagePath());
        dbPurchaseOrderProduct.setPrice(purchaseOrderProduct.getPrice());
        dbPurchaseOrderProduct.setQuantity(purchaseOrderProduct.getQuantity());
        dbPurchaseOrderProduct.setAmount(purchaseOrderProduct.getAmount());
        dbPurchaseOrderProduct.setRemark(purchaseOrderProduct.getRemark());
    }

    /**
     * Required fields; barcode, brand, category and remark may be empty.
     */
    private void basicsValidation(PurchaseOrderProduct purchaseOrderProduct) {
        Validate.notNull(purchaseOrderProduct, "进行当前操作时，信息对象必须传入!!");
        Validate.notBlank(purchaseOrderProduct.getProductCode(), "商品编码不能为空！");
        Validate.notBlank(purchaseOrderProduct.getProductName(), "商品名称不能为空！");
        Validate.notBlank(purchaseOrderProduct.getMainImagePath(), "主图路径不能为空！");
        Validate.notBlank(purchaseOrderProduct.getProductSpecificationCode(), "商品（规格）编码不能为空！");
        Validate.notBlank(purchaseOrderProduct.getProductSpecificationName(), "商品（规格）名称不能为空！");
        Validate.notBlank(purchaseOrderProduct.getUnitCode(), "单位不能为空！");
        Validate.notNull(purchaseOrderProduct.getQuantity(), "采购数量不能为空！");
        Validate.notNull(purchaseOrderProduct.getPrice(), "采购单价不能为空！");
        Validate.notNull(purchaseOrderProduct.getAmount(), "小计不能为空！");
    }

    /**
     * 采购单中尚未全部入库的商品，带入已入库数量与商品默认仓库
     */
    @Override
    public List<PurchaseOrderProductVo> findInventoryByOrderId(String orderId) {
        // Uses isEmpty, not isBlank, so a whitespace id still reaches the order lookup.
        if (StringUtils.isEmpty(orderId)) {
            return Lists.newArrayList();
        }
        PurchaseOrder purchaseOrder = this.purchaseOrderService.findById(orderId);
        // A missing order or one whose status code equals COMPLETED yields an empty list.
        if (purchaseOrder == null || PurchaseOrderStatus.COMPLETED.getCode().equals(purchaseOrder.getPurchaseOrderStatus())) {
            return Lists.newArrayList();
        }
        List<PurchaseOrderProduct> purchaseOrderProducts = this.purchaseOrderProductRepository.findByOrderId(orderId);
        if (CollectionUtils.isEmpty(purchaseOrderProducts)) {
            return Lists.newArrayList();
        }
        Set<String> productCodes = purchaseOrderProducts.stream().map(PurchaseOrderProduct::getProductCode).collect(Collectors.toSet());
        // A single lookup covers all distinct product codes. If two products share a code, the
        // first one is kept.
        Map<String, Product> productMap = this.productService.findByTenantCodeAndProductCodeIn(Lists.newArrayList(productCodes)).stream().collect(Collectors.toMap(Product::getProductCode, Function.identity(), (a, b) -> a));
        // 按规格汇总已开入库单（未取消）的数量
        Map<String, BigDecimal> enterProducts = this.warehouseProductsEnterService.findWarehouseProductEnterQuantity(purchaseOrder.getPurchaseOrderCode());
        // Lines are copied into VOs so that entry and warehouse fields can be added without
        // touching the entities.
        List<PurchaseOrderProductVo> list = Lists.newArrayList(this.nebulaToolkitService.copyCollectionByWhiteList(purchaseOrderProducts, PurchaseOrderProduct.class, PurchaseOrderProductVo.class, HashSet.class, ArrayList.class));
        // Keeps lines whose entered quantity differs from the ordered quantity, with no entry
        // counting as 0. Ordered 10 and entered 4 is kept. Ordered 10 and entered 10.00 is
        // dropped, because compareTo ignores scale. Ordered 10 and entered 12 is also kept.
        list = list.stream().filter(e -> enterProducts.getOrDefault(e.getProductSpecificationCode(), BigDecimal.ZERO).compareTo(e.getQuantity()) != 0).collect(Collectors.toList());
        list.forEach(e -> {
            // Despite its name, the field receives the quantity already entered, or 0 when none.
            e.setRemainingQuantity(enterProducts.getOrDefault(e.getProductSpecificationCode(), BigDecimal.ZERO));
            Product product = productMap.get(e.getProductCode());
            // When no product matches, the warehouse fields stay null.
            if (product != null) {
                e.setDefaultWarehouseCode(product.getDefaultWarehouseCode());
                e.setWarehouseName(product.getWarehouseName());
            }
        });
        return list;
    }
}
