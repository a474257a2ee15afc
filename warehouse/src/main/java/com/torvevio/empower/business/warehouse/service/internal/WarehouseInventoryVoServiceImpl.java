/*
 * Records stocktaking orders and reads them back as view objects. create saves the order header
 * and then its product lines. For each line it works out the gap between the counted quantity and
 * the book inventory, and labels the line flat, profit or loss. When the order's handle type is
 * automatic, profit lines become a completed warehouse entry order and loss lines a completed
 * warehouse expense order, priced by reference purchase price. findDetailsById and
 * findByConditions load entities and copy them into view objects, and the paged query is scoped to
 * the current tenant.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.product.service.ProductUnitAndPriceService;
import com.torvevio.empower.business.warehouse.common.enums.InventoryDifferenceType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseInventoryHandleType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterProductType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsEnterType;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseType;
import com.torvevio.empower.business.warehouse.dto.WarehouseInventoryDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterProductDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseProductDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseInventory;
import com.torvevio.empower.business.warehouse.entity.WarehouseInventoryProduct;
import com.torvevio.empower.business.warehouse.repository.internal.WarehouseInventoryRepositoryCustom;
import com.torvevio.empower.business.warehouse.service.WarehouseInventoryProductService;
import com.torvevio.empower.business.warehouse.service.WarehouseInventoryService;
import com.torvevio.empower.business.warehouse.service.WarehouseInventoryVoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsEnterService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseInventoryVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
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
 * 盘点单VO Service 实现
 *
 */
@Service("WarehouseInventoryVoServiceImpl")
public class WarehouseInventoryVoServiceImpl implements WarehouseInventoryVoService {

    /**
     * Copies properties between VOs, entities and DTOs; the string arrays passed to it name the
     * nested properties to copy along.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private WarehouseInventoryService warehouseInventoryService;
    @Autowired
    private WarehouseInventoryProductService warehouseInventoryProductService;
    /**
     * The qualifier selects the bean named "_WarehouseInventoryRepositoryImpl", which serves the
     * paged conditional query.
     */
    @Autowired
    @Qualifier("_WarehouseInventoryRepositoryImpl")
    private WarehouseInventoryRepositoryCustom warehouseInventoryRepositoryCustom;
    /**
     * Used only for automatic handling, to post profit lines as a completed entry order.
     */
    @Autowired
    private WarehouseProductsEnterService warehouseProductsEnterService;
    /**
     * Used only for automatic handling, to post loss lines as a completed expense order.
     */
    @Autowired
    private WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;
    /**
     * Supplies the reference purchase price used as the price of generated entry and expense
     * lines.
     */
    @Autowired
    private ProductUnitAndPriceService productUnitAndPriceService;

    /**
     * All saves here, including the generated entry and expense orders, share one transaction, so
     * a runtime exception from any step rolls back the whole create.
     */
    @Transactional
    @Override
    public WarehouseInventoryVo create(WarehouseInventoryVo warehouseInventoryVo) {
        Validate.notNull(warehouseInventoryVo, "库存盘点单不能为空");
        // An order with no product lines is rejected before anything is saved.
        Validate.notEmpty(warehouseInventoryVo.getWarehouseInventoryProducts(), "库存盘点商品不能为空");
        // Whitelisting "warehouseInventoryProducts" copies the nested product lines into the
        // entity along with the header fields.
        WarehouseInventory warehouseInventory = nebulaToolkitService.copyObjectByWhiteList(warehouseInventoryVo, WarehouseInventory.class, LinkedHashSet.class, ArrayList.class, new String[]{
                "warehouseInventoryProducts"});
        warehouseInventory = warehouseInventoryService.create(warehouseInventory);
        // The product lines are read from the entity returned by the create call.
        List<WarehouseInventoryProduct> warehouseInventoryProducts = warehouseInventory.getWarehouseInventoryProducts();
        //创建库存盘点商品数据
        for (WarehouseInventoryProduct warehouseInventoryProduct : warehouseInventoryProducts) {
            // Drops any id copied over from the VO before the line is tied to the newly saved
            // order.
            warehouseInventoryProduct.setId(null);
            // Links each line back to the saved header so the batch save stores lines that belong
            // to this order.
            warehouseInventoryProduct.setWarehouseInventory(warehouseInventory);
            // Difference is counted minus book, e.g. quantity 12 and inventory 10 give 2, quantity
            // 7 and inventory 10 give -3. A null quantity or inventory throws here and rolls back
            // the order.
            BigDecimal differenceQuantity = warehouseInventoryProduct.getQuantity().subtract(warehouseInventoryProduct.getInventory());
            warehouseInventoryProduct.setDifferenceQuantity(differenceQuantity);
            //实际库存量与账面库存量相等
            int difference = differenceQuantity.compareTo(new BigDecimal(BigInteger.ZERO));
            if (difference == 0) {
                warehouseInventoryProduct.setDifferenceType(InventoryDifferenceType.FLAT.getType());
            }
            //实际库存量比账面上的库存量多
            else if (difference == 1) {
                // A positive difference, such as 2 from 12 minus 10, marks a surplus.
                warehouseInventoryProduct.setDifferenceType(InventoryDifferenceType.PROFIT.getType());
            }
            //实际库存量比账面上的库存量少
            else if (difference == -1) {
                // A negative difference, such as -3 from 7 minus 10, marks a shortage.
                warehouseInventoryProduct.setDifferenceType(InventoryDifferenceType.LOSS.getType());
            }
        }
        // Lines are saved only after the header exists and every difference field is filled in.
        warehouseInventoryProductService.batchSave(warehouseInventoryProducts);
        //库存盘点单处理方式
        if (WarehouseInventoryHandleType.AUTOMATIC.getType().equals(warehouseInventory.getHandleType())) {
            //库存调整溢处理
            List<WarehouseInventoryProduct> profitProductList = warehouseInventoryProducts.stream()
                    .filter(product -> InventoryDifferenceType.PROFIT.getType().equals(product.getDifferenceType()))
                    .collect(Collectors.toList());
            // An entry order is created only when at least one line is a surplus.
            if (!CollectionUtils.isEmpty(profitProductList)) {
                WarehouseProductsEnterDto warehouseProductsEnterDto = warehouseInventoryToWarehouseEnter(warehouseInventory, profitProductList);
                // The entry order is created as already completed, so surplus stock is posted
                // within this same call.
                warehouseProductsEnterService.createCompleteByWarehouseEnter(warehouseProductsEnterDto);
            }
            //库存调整亏处理
            List<WarehouseInventoryProduct> lossProductList = warehouseInventoryProducts.stream()
                    .filter(product -> InventoryDifferenceType.LOSS.getType().equals(product.getDifferenceType()))
                    .collect(Collectors.toList());
            // An expense order is created only when at least one line is a shortage. Flat lines
            // produce no stock movement.
            if (!CollectionUtils.isEmpty(lossProductList)) {
                WarehouseProductsExpenseDto warehouseProductsExpenseDto = warehouseInventoryToWarehouseExpense(warehouseInventory, lossProductList);
                warehouseProductsExpenseVoService.createCompleteByWarehouseExpense(warehouseProductsExpenseDto);
            }
        }
        // Returns the caller's VO object as passed in, not a VO built from the saved entity.
        return warehouseInventoryVo;
    }

    @Override
    public WarehouseInventoryVo findDetailsById(String id) {
        // A blank id gives an empty VO instead of an error. An id with no stored order fails the
        // check below.
        if (StringUtils.isBlank(id)) {
            return new WarehouseInventoryVo();
        }
        WarehouseInventory warehouseInventory = warehouseInventoryService.findById(id);
        Validate.notNull(warehouseInventory, "查询到的库存盘点单为空");
        return buildWarehouseInventoryVo(warehouseInventory);
    }

    private WarehouseInventoryVo buildWarehouseInventoryVo(WarehouseInventory warehouseInventory) {
        // Whitelisting "warehouseInventoryProducts" brings the product lines into the detail VO.
        return nebulaToolkitService.copyObjectByWhiteList(warehouseInventory, WarehouseInventoryVo.class, LinkedHashSet.class, ArrayList.class, new String[]{
                "warehouseInventoryProducts"});
    }

    @Override
    public Page<WarehouseInventoryVo> findByConditions(Pageable pageable, WarehouseInventoryDto dto) {
        if (null == dto) {
            // A null filter gives an empty page with a total of 0 instead of querying.
            return new PageImpl<>(Lists.newArrayList(), pageable, 0L);
        }
        // Overwrites any tenant code the caller set, so results stay within the current tenant.
        dto.setTenantCode(TenantUtils.getTenantCode());
        Page<WarehouseInventory> page = warehouseInventoryRepositoryCustom.findByConditions(pageable, dto);
        List<WarehouseInventory> content = page.getContent();
        Page<WarehouseInventoryVo> warehouseInventoryVoPage;
        if (!CollectionUtils.isEmpty(content)) {
            // Only "planFrequency" is named as a nested property, so list results do not carry
            // product lines.
            Collection<WarehouseInventoryVo> warehouseInventoryVoCollection = nebulaToolkitService.copyCollectionByWhiteList(content,
                    WarehouseInventory.class, WarehouseInventoryVo.class, LinkedHashSet.class, ArrayList.class, new String[]{
                            "planFrequency"});
            // Keeps the repository's total count so the paging metadata covers all matches, not
            // just this page.
            warehouseInventoryVoPage = new PageImpl<>(new ArrayList<>(warehouseInventoryVoCollection), pageable, page.getTotalElements());
        } else {
            // An empty page, including one requested past the last page, is reported with a total
            // of 0.
            warehouseInventoryVoPage = new PageImpl<>(Lists.newArrayList(), pageable, 0L);
        }
        return warehouseInventoryVoPage;
    }

    /**
     * 库存盘点单转仓库物品入库单
     */
    private WarehouseProductsEnterDto warehouseInventoryToWarehouseEnter(WarehouseInventory warehouseInventory,
                                                                         List<WarehouseInventoryProduct> profitProductList) {
        WarehouseProductsEnterDto warehouseProductsEnterDto = new WarehouseProductsEnterDto();
        warehouseProductsEnterDto.setWarehouseCode(warehouseInventory.getWarehouseCode());
        // Marks the entry order as coming from stocktaking. The header reuses the stocktaking
        // order's warehouse and remark.
        warehouseProductsEnterDto.setType(WarehouseProductsEnterType.INVENTORY.getType());
        warehouseProductsEnterDto.setRemark(warehouseInventory.getRemark());
        Set<WarehouseProductsEnterProductDto> productDtoSet = new HashSet<>();
        for (WarehouseInventoryProduct warehouseInventoryProduct : profitProductList) {
            // No nested properties are named, so only the line's own fields are copied into the
            // entry line.
            WarehouseProductsEnterProductDto warehouseProductsEnterProductDto = nebulaToolkitService.copyObjectByWhiteList(warehouseInventoryProduct, WarehouseProductsEnterProductDto.class, HashSet.class, ArrayList.class);
            // The entry quantity is the positive surplus, e.g. 12 counted against 10 on the books
            // enters 2 units.
            warehouseProductsEnterProductDto.setQuantity(warehouseInventoryProduct.getDifferenceQuantity());
            warehouseProductsEnterProductDto.setType(WarehouseProductsEnterProductType.OTHER.getType());
            // The price is looked up by the line's specification code and unit code.
            ProductUnitAndPriceFlatVo productUnitAndPrice = productUnitAndPriceService.findBySpecificationCodeAndUnitCode(warehouseProductsEnterProductDto.getProductSpecificationCode(), warehouseProductsEnterProductDto.getUnitCode());
            if (null != productUnitAndPrice) {
                warehouseProductsEnterProductDto.setPrice(productUnitAndPrice.getReferencePurchasePrice());
            } else {
                //TODO 物品入库的时候暂时取0
                warehouseProductsEnterProductDto.setPrice(BigDecimal.ZERO);
            }
            // Lines are gathered in a HashSet, so their order in the DTO need not match the
            // stocktaking order.
            productDtoSet.add(warehouseProductsEnterProductDto);
        }
        warehouseProductsEnterDto.setProducts(productDtoSet);
        return warehouseProductsEnterDto;
    }

    /**
     * 库存盘点单转仓库物品出库单
     */
    private WarehouseProductsExpenseDto warehouseInventoryToWarehouseExpense(WarehouseInventory warehouseInventory,
                                                                             List<WarehouseInventoryProduct> lossProductList) {
        WarehouseProductsExpenseDto warehouseProductsExpenseDto = new WarehouseProductsExpenseDto();
        warehouseProductsExpenseDto.setWarehouseCode(warehouseInventory.getWarehouseCode());
        // Marks the expense order as coming from stocktaking. The date is the moment of creation,
        // and the agent is the logged-in account.
        warehouseProductsExpenseDto.setType(WarehouseProductsExpenseType.INVENTORY.getType());
        warehouseProductsExpenseDto.setExpenseDate(new Date());
        warehouseProductsExpenseDto.setAgentUser(SecurityUtils.getUserAccount());
        warehouseProductsExpenseDto.setRemark(warehouseInventory.getRemark());
        List<WarehouseProductsExpenseProductDto> expenseProducts = Lists.newArrayList();
        for (WarehouseInventoryProduct warehouseInventoryProduct : lossProductList) {
            WarehouseProductsExpenseProductDto warehouseProductsExpenseProductDto = nebulaToolkitService.copyObjectByWhiteList(warehouseInventoryProduct,
                    WarehouseProductsExpenseProductDto.class, HashSet.class, ArrayList.class);
            // The difference is negative for loss lines, so abs gives the units to remove, e.g. 7
            // counted against 10 on the books removes 3.
            warehouseProductsExpenseProductDto.setQuantity(warehouseInventoryProduct.getDifferenceQuantity().abs());
            // The unit price comes from the same specification and unit lookup as on the entry
            // side.
            ProductUnitAndPriceFlatVo productUnitAndPrice = productUnitAndPriceService.findBySpecificationCodeAndUnitCode(warehouseProductsExpenseProductDto.getProductSpecificationCode(), warehouseProductsExpenseProductDto.getUnitCode());
            if (null != productUnitAndPrice) {
                warehouseProductsExpenseProductDto.setUnitPrice(productUnitAndPrice.getReferencePurchasePrice());
            } else {
                //TODO 物品出库的时候暂时取0
                warehouseProductsExpenseProductDto.setUnitPrice(BigDecimal.ZERO);
            }
            expenseProducts.add(warehouseProductsExpenseProductDto);
            // The same list is set on each pass, so after the loop the DTO holds every loss line
            // in list order.
            warehouseProductsExpenseDto.setExpenseProducts(expenseProducts);
        }
        return warehouseProductsExpenseDto;
    }
}
