/*
 * Builds return views for one tenant. findByConditions maps paged query rows into flat views by
 * column position. The three detail lookups fetch a return entity, by id, by return code or by
 * order code, and pass each one through perfection. perfection copies the entity into a view, then
 * adds the audit configuration, order code and id, customer data, product names, images and units,
 * and the quantities ordered. Tenant scoping comes from TenantUtils at the time of each call.
 */
package com.torvevio.empower.business.order.service.internal;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.order.dto.ReturnInfoDto;
import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.entity.ReturnAuditSetting;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.entity.ReturnProduct;
import com.torvevio.empower.business.order.repository.ReturnInfoRepository;
import com.torvevio.empower.business.order.service.OrderProductService;
import com.torvevio.empower.business.order.service.ReturnAuditSettingService;
import com.torvevio.empower.business.order.service.ReturnInfoVoService;
import com.torvevio.empower.business.order.vo.ReturnAuditSettingVo;
import com.torvevio.empower.business.order.vo.ReturnInfoVo;
import com.torvevio.empower.business.order.vo.ReturnProductVo;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductUnitVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("ReturnInfoVoServiceImpl")
public class ReturnInfoVoServiceImpl implements ReturnInfoVoService {
    @Autowired
    private ReturnInfoRepository returnInfoRepository;
    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private OrderProductService orderProductService;

    @Autowired
    private ReturnAuditSettingService returnAuditSettingService;


    @Override
    public Page<ReturnInfoVo> findByConditions(Pageable pageable, ReturnInfoDto returnInfo) {
        // Without paging, the first page of 20 rows is used.
        if (pageable == null) {
            pageable = PageRequest.of(0, 20);
        }

        if (returnInfo == null) {
            returnInfo = new ReturnInfoDto();
        }
        String tenantCode = TenantUtils.getTenantCode();
        // The current tenant always overwrites any tenant code the caller put in the filter, and
        // the caller's object is changed in place.
        returnInfo.setTenantCode(tenantCode);
        Page<Object[]> result = returnInfoRepository.findByCondition(pageable, returnInfo);
        if (result == null) {
            return null;
        }
        List<ReturnInfoVo> returnInfos = new ArrayList<>();
        // Each row is read by position, so indexes 0 to 19 must follow the column order of the
        // repository query. Columns 8, 9, 11, 13, 15 and 17 are cast, so they must come back as
        // BigDecimal, Integer or Date.
        for (Object[] item : result) {
            ReturnInfoVo returnInfoItem = new ReturnInfoVo();
            returnInfoItem.setId(item[0] == null ? null : item[0].toString());
            returnInfoItem.setOrderId(item[1] == null ? null : item[1].toString());
            returnInfoItem.setOrderCode(item[2] == null ? null : item[2].toString());
            returnInfoItem.setReturnCode(item[3] == null ? null : item[3].toString());
            returnInfoItem.setCustomerCode(item[4] == null ? null : item[4].toString());
            returnInfoItem.setCustomerName(item[5] == null ? null : item[5].toString());
            returnInfoItem.setSaleMan(item[6] == null ? null : item[6].toString());
            returnInfoItem.setSaleAccount(item[7] == null ? null : item[7].toString());
            returnInfoItem.setReturnTotalPrice(item[8] == null ? null : (BigDecimal) item[8]);
            returnInfoItem.setReturnStatus(item[9] == null ? null : (Integer) item[9]);
            returnInfoItem.setReturnSource(item[10] == null ? null : item[10].toString());
            returnInfoItem.setCreateTime(item[11] == null ? null : (Date) item[11]);
            returnInfoItem.setCreateAccount(item[12] == null ? null : item[12].toString());
            returnInfoItem.setModifyTime(item[13] == null ? null : (Date) item[13]);
            returnInfoItem.setModifyAccount(item[14] == null ? null : item[14].toString());
            returnInfoItem.setReturnTime(item[15] == null ? null : (Date) item[15]);
            returnInfoItem.setRemark(item[16] == null ? null : item[16].toString());
            returnInfoItem.setPaymentStatus(item[17] == null ? null : (Integer) item[17]);
            returnInfoItem.setTenantCode(item[18] == null ? null : item[18].toString());
            returnInfoItem.setRelevanceUserAccount(item[19] == null ? null : item[19].toString());
            returnInfos.add(returnInfoItem);
        }
        // The total comes from the query result, not from the size of the mapped list, so page
        // counts reflect all matching rows.
        return new PageImpl<>(returnInfos, pageable, result.getTotalElements());
    }

    @Override
    public ReturnInfoVo findDetailsById(String id) {
        // Blank ids and unknown returns both give null rather than an exception.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        ReturnInfo currentReturnInfo = returnInfoRepository.findDetailsById(id);
        if (currentReturnInfo == null) {
            return null;
        }
        return perfection(currentReturnInfo);
    }

    /**
     * Fills in a view from a return entity. The white list names the relations copied along with
     * the entity. Order-level data is added only for returns linked to an order, and customer data
     * only if the customer is found under the current tenant. If none of the product
     * specifications are found, the view is returned without product enrichment and without order
     * quantities.
     */
    private ReturnInfoVo perfection(ReturnInfo currentReturnInfo) {
        ReturnInfoVo returnInfoVo = nebulaToolkitService.copyObjectByWhiteList(currentReturnInfo, ReturnInfoVo.class, LinkedHashSet.class, ArrayList.class,
            "orderInfo", "returnProducts", "returnFiles", "returnStatusLoggers", "returnAuditLogs");
        // The audit configuration is looked up by the view's id and attached only when one exists.
        ReturnAuditSetting returnAuditSetting = returnAuditSettingService.findByReturnId(returnInfoVo.getId());
        if (returnAuditSetting != null) {
            ReturnAuditSettingVo returnAuditSettingVo = nebulaToolkitService.copyObjectByWhiteList(returnAuditSetting, ReturnAuditSettingVo.class, LinkedHashSet.class, ArrayList.class,
                new String[]{});
            returnInfoVo.setReturnAuditSetting(returnAuditSettingVo);
        }
        // Starts empty, so quantities are computed only when the return is linked to an order that
        // has lines.
        Set<OrderProduct> orderProducts = Sets.newHashSet();
        if (currentReturnInfo.getRelationOrder() && currentReturnInfo.getOrderInfo() != null) {
            returnInfoVo.setOrderCode(currentReturnInfo.getOrderInfo().getOrderCode());
            returnInfoVo.setOrderId(currentReturnInfo.getOrderInfo().getId());
            orderProducts = orderProductService.findDetailsByOrderInfo(currentReturnInfo.getOrderInfo().getId());
        }
        String customerCode = currentReturnInfo.getCustomerCode();
        if (!StringUtils.isBlank(customerCode)) {
            // Customer lookup is scoped to the current tenant; if no customer matches, the copied
            // customer fields stay as they were.
            Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
            if (customer != null) {
                returnInfoVo.setCustomerCode(customer.getCustomerCode());
                returnInfoVo.setCustomerName(customer.getCustomerName());
                returnInfoVo.setCustomerPhone(customer.getPhone());
                returnInfoVo.setRelevanceUserAccount(customer.getRelevanceUserAccount());
            }
        }
        Set<ReturnProduct> returnProducts = currentReturnInfo.getReturnProducts();
        // All specification codes are fetched in a single call, then matched per line below.
        List<String> productSpecificationCodes = returnProducts.stream().map(ReturnProduct::getProductSpecificationCode).collect(Collectors.toList());
        List<ProductSpecificationVo> productSpecifications = productSpecificationVoService.findBySpecificationCodeList(productSpecificationCodes);
        // 如果没有获取到退货明细单中的商品Code对应的商品信息，则直接忽略相应结果返回
        if (CollectionUtils.isEmpty(productSpecifications)) {
            return returnInfoVo;
        }
        // 目的:
        // 根据退货明细单中的商品Code集合，获取到商品信息表，并补齐相应 退货明细单中商品 的相应信息
        // 同时根据相应 商品扩展属性中的销售单位集合，补齐相应的 退货商品单位及价格信息表的相关数据
        Set<ReturnProductVo> returnProductVos = returnInfoVo.getReturnProducts();
        for (ReturnProductVo returnProductVoItem : returnProductVos) {
            String productSpecificationCode = returnProductVoItem.getProductSpecificationCode();
            // 根据returnProductVoItem中的unitCode获取到当前goodsCode对应的商品中的生效的定价信息
            String unitCodetarget = returnProductVoItem.getUnitCode();
            // The first specification with an equal code wins; a line with no match keeps its
            // copied values and is skipped.
            ProductSpecificationVo productSpecificationVo = productSpecifications.stream()
                .filter(item -> StringUtils.equals(productSpecificationCode, item.getProductSpecificationCode())).findFirst().orElse(null);
            if (productSpecificationVo == null) {
                continue;
            }
            returnProductVoItem.setMainImageName(productSpecificationVo.getMainImageName());
            returnProductVoItem.setMainImagePath(productSpecificationVo.getMainImagePath());

            ProductVo productVo = productSpecificationVo.getProduct();
            if (productVo != null) {
                returnProductVoItem.setProductCode(productVo.getProductCode());
                returnProductVoItem.setProductName(productVo.getProductName());
            }

            // Unit data is taken from the first unit-and-price entry whose unit code equals the
            // line's unit code; entries without a unit never match.
            Set<ProductUnitSpecificationAndPriceVo> productUnitAndPriceVos = productVo == null ? null : productVo.getProductUnitSpecificationAndPrices();
            if (!CollectionUtils.isEmpty(productUnitAndPriceVos)) {
                ProductUnitSpecificationAndPriceVo productUnitAndPriceVo = productUnitAndPriceVos.stream().filter(item -> {
                    ProductUnitVo productUnit = item.getProductUnit();
                    if (productUnit == null) {
                        return false;
                    }
                    String unitCode = productUnit.getUnitCode();
                    return StringUtils.equals(unitCode, unitCodetarget);
                }).findFirst().orElse(null);
                if (productUnitAndPriceVo != null) {
                    ProductUnitVo productUnit = productUnitAndPriceVo.getProductUnit();
                    returnProductVoItem.setUnitName(productUnit.getUnitName());
                    // The unit code written back is the one that matched, so it only confirms the
                    // existing value alongside the unit name.
                    returnProductVoItem.setUnitCode(productUnit.getUnitCode());
                }
            }

            if (!CollectionUtils.isEmpty(orderProducts)) {
                //计算下订单数量
                BigDecimal quantity = orderProducts.stream()
                    .filter(e -> StringUtils.equals(e.getProductSpecificationCode(), returnProductVoItem.getProductSpecificationCode())
                        && StringUtils.equals(e.getUnitCode(), returnProductVoItem.getUnitCode()) && e.getGift().compareTo(returnProductVoItem.getGift()) == 0)
                    .map(OrderProduct::getOrderQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
                returnProductVoItem.setOrderQuantity(quantity);
            }

        }
        return returnInfoVo;
    }

    @Override
    public ReturnInfoVo findDetailsByReturnCode(String returnCode) {
        if (StringUtils.isBlank(returnCode)) {
            return null;
        }
        // Without a tenant code, null is returned, so no lookup runs outside a tenant.
        String tenantCode = TenantUtils.getTenantCode();
        if (StringUtils.isBlank(tenantCode)) {
            return null;
        }
        ReturnInfo currentReturnInfo = returnInfoRepository.findDetailsByReturnCodeAndTenantCode(returnCode, tenantCode);
        if (currentReturnInfo == null) {
            return null;
        }
        return perfection(currentReturnInfo);
    }

    @Override
    public Set<ReturnInfoVo> findDetailsByOrderCode(String orderCode) {
        String tenantCode = TenantUtils.getTenantCode();
        // A blank order code or tenant gives an empty set rather than null.
        if (StringUtils.isAnyBlank(orderCode, tenantCode)) {
            return Sets.newHashSet();
        }
        Set<ReturnInfo> returnInfos = returnInfoRepository.findDetailsByOrderCode(orderCode, tenantCode);
        if (CollectionUtils.isEmpty(returnInfos)) {
            return Sets.newHashSet();
        }

        Set<ReturnInfoVo> result = Sets.newHashSet();
        // Each return is enriched separately, so every one runs its own audit, order, customer and
        // product lookups.
        for (ReturnInfo returnInfo : returnInfos) {
            result.add(perfection(returnInfo));
        }
        return result;
    }

}
