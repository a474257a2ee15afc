/*
 * Handles vehicle sales orders end to end: taking an order off a vehicle on an active trip,
 * cancelling it, confirming delivery, recording and confirming receipts, and answering the queries
 * and daily statistics the vehicle-sales screens need. Each order is kept as two linked records:
 * an order created through OrderInfoService, and an unload record whose relevance code holds that
 * order's code. Most methods here go from one record to the other by that code. Order type 2 marks
 * the orders this class treats as vehicle sales, and every stock check or stock read uses the
 * VEHICLE_SALES product type or a sale-stock lookup. Receipts hang off the receivable whose
 * associated code is the order code, and createReceipt only accepts orders whose status shows them
 * received and delivered.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.allowable.service.CustomerBuyableProductService;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;
import com.torvevio.empower.business.customer.entity.CustomerLevel;
import com.torvevio.empower.business.customer.service.CustomerDeliveryInfoService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.vo.CustomerDeliveryInfoVo;
import com.torvevio.empower.business.order.dto.OrderFileDto;
import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;
import com.torvevio.empower.business.order.dto.OrderInfoDto;
import com.torvevio.empower.business.order.dto.OrderInfoRebateProductsResultDto;
import com.torvevio.empower.business.order.dto.OrderInfoRebateResultDto;
import com.torvevio.empower.business.order.dto.OrderLogisticsInfoDto;
import com.torvevio.empower.business.order.dto.OrderProductDto;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.empower.business.order.service.OrderInfoVoService;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;
import com.torvevio.empower.business.order.vo.OrderInfoVo;
import com.torvevio.empower.business.order.vo.OrderProductVo;
import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.entity.ReceivableInfo;
import com.torvevio.empower.business.payment.service.DefrayInfoService;
import com.torvevio.empower.business.payment.service.ReceiptInfoService;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.payment.vo.PayVo;
import com.torvevio.empower.business.payment.vo.ReceiptInfoVo;
import com.torvevio.empower.business.payment.vo.ReceivableInfoVo;
import com.torvevio.empower.business.product.common.aspect.LabelPreferentialItems;
import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductSpecificationFlatVo;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.service.ProductVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductUnitVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.empower.business.sales.constant.VehicleConstants;
import com.torvevio.empower.business.sales.dto.AllowAndExistVehicleProductDto;
import com.torvevio.empower.business.sales.dto.VehicleAttachsDto;
import com.torvevio.empower.business.sales.dto.VehicleSalesOrderDto;
import com.torvevio.empower.business.sales.dto.VehicleSalesOrderProductDto;
import com.torvevio.empower.business.sales.entity.outward.DistributionRouteCustomer;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteCustomerService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSalesOrderVoService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.sales.vo.vehicle.CurdateStatisticsVo;
import com.torvevio.empower.business.sales.vo.vehicle.IncomeExpenditureDetailsVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSalesOrderForCopyVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSalesOrderVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSalesProductForCopyVo;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;
import com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadStatusEnum;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 车销订单查询 Service 层
 */
@Service
public class VehicleSalesOrderVoServiceImpl implements VehicleSalesOrderVoService {

    /**
     * Gives the set of specification codes a customer may buy; confirm rejects orders with
     * specifications outside it, and the product searches use it to narrow their results unless
     * the request is for gifts.
     */
    @Autowired
    private CustomerBuyableProductService customerBuyableProductService;

    /**
     * Stores and looks up unload records; the relevance code on each one links it to its order,
     * and cancel, confirmDelivery and the detail and receipt queries all follow that link.
     */
    @Autowired
    private VehicleUnloadService vehicleUnloadService;

    @Autowired
    private OrderInfoService orderInfoService;

    @Autowired
    private OrderInfoVoService orderInfoVoService;

    /**
     * Checks and reads vehicle stock; every call in this class passes the VEHICLE_SALES product
     * type or uses a method for sale stock, so other stock kinds on the vehicle are never
     * consulted.
     */
    @Autowired
    private VehicleProductStockService vehicleProductStockService;

    @Autowired
    private VehicleTaskService vehicleTaskService;

    @Autowired
    private ReceiptInfoService receiptInfoService;

    @Autowired
    private ReceivableInfoService receivableInfoService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Autowired
    private DistributionRouteCustomerService distributionRouteCustomerService;

    @Autowired
    private CustomerDeliveryInfoService customerDeliveryInfoService;

    @Autowired
    private DefrayInfoService defrayInfoService;

    @Autowired
    private ProductVoService productVoService;

    @Autowired
    private ProductFlatService productFlatService;

    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;

    @Autowired
    private CustomerService customerService;

    /**
     * Creates a vehicle sales order and its unload record under one transaction. The order is
     * created before the unload because the unload needs the new order code as its relevance code.
     * A Validate failure or other runtime exception raised after creation therefore rolls the
     * order back together with the rest.
     */
    @Transactional
    @Override
    public void confirm(VehicleSalesOrderDto dto) {
        Validate.notNull(dto, "创建车销订单时，传入数据不能为空");

        // Only a task in the driving state can take orders. The task is found by vehicle code, not
        // by any task code the caller sent, and its code overwrites the DTO's value before
        // requiredValidate, which insists on a task code.
        VehicleTask vehicleTask = vehicleTaskService.findVehicleTaskByVehicleCode(dto.getVehicleCode());
        Validate.notNull(vehicleTask, "订单创建失败：未能获取到出车任务，请检查当前车辆及出车任务状态");
        Validate.isTrue(vehicleTask.getVehicleTaskStatus().equals(VehicleTaskStatusEnum.VEHICLE_DRIVING.getType()), "当前出车任务状态必须为出车中");
        dto.setVehicleTaskCode(vehicleTask.getVehicleTaskCode());

        // The total must be positive and at least 0.01: an amount of 0.005 passes the first check
        // but fails the second, so together they reject anything under one cent.
        Validate.isTrue(dto.getOrderTotalPrice().compareTo(BigDecimal.ZERO) > 0, "订单应付金额不能为0或负数");
        Validate.isTrue(dto.getOrderTotalPrice().compareTo(new BigDecimal("0.01")) >= 0, "订单应付金额不能少于1分钱");

        //必填字段非空校验
        this.requiredValidate(dto);

        //可销校验
        this.allowableValidate(dto);

        //构建订单信息DTO
        OrderInfoDto orderInfoDto = this.buildOrderInfoDto(dto);

        // The created order's code becomes the relevance code that buildVehicleUnload copies onto
        // the unload, so this assignment has to come before the unload is built.
        OrderInfo orderInfo = orderInfoService.create(orderInfoDto);
        dto.setRelevanceCode(orderInfo.getOrderCode());

        //构建卸货信息
        VehicleUnload vehicleUnload = this.buildVehicleUnload(dto);

        //保存对应的卸货单
        vehicleUnloadService.saveVehicleUnload(vehicleUnload);
    }

    /**
     * Fails fast on the first missing header field. It then checks every product line and, if
     * present, every gift line with the same line rules, including the vehicle stock check, and
     * finally the attachments. Gifts and attachments are optional: a null or empty collection
     * skips their checks entirely.
     */
    private void requiredValidate(VehicleSalesOrderDto dto) {
        Validate.notBlank(dto.getCustomerCode(), "客户编码信息必须指定");
        Validate.notBlank(dto.getCustomerName(), "客户姓名必须指定");
        Validate.notBlank(dto.getVehicleCode(), "车辆编码信息必须指定");
        Validate.notBlank(dto.getVehicleTaskCode(), "出车任务编码必须指定");
        Validate.notBlank(dto.getVehicleName(), "车辆名称信息必须指定");
        Validate.notBlank(dto.getSaleManAccount(), "业务员账号必须指定");
        Validate.notBlank(dto.getSaleManName(), "业务员名称必须指定");
        Validate.notEmpty(dto.getProducts(), "商品信息不能为空");

        Validate.notNull(dto.getFare(), "运费不能为空");
        Validate.notNull(dto.getOrderDiscountPrice(), "订单优惠金额不能为空");
        Validate.notNull(dto.getOrderSpecialPrice(), "订单特批减价金额不能为空");
        Validate.notNull(dto.getOrderTotalPrice(), "订单应付总金额不能为空");

        //商品信息校验
        for (VehicleSalesOrderProductDto productDto : dto.getProducts()) {
            this.commodityValidate(productDto, dto.getVehicleCode());
        }

        if (!CollectionUtils.isEmpty(dto.getGifts())) {
            //赠品信息校验
            for (VehicleSalesOrderProductDto giftDto : dto.getGifts()) {
                this.commodityValidate(giftDto, dto.getVehicleCode());
            }
        }

        if (!CollectionUtils.isEmpty(dto.getAttachs())) {
            //附件校验
            this.filesValidate(dto);
        }
    }

    /**
     * Requires codes, names, quantity and prices on one line, then asks the stock service whether
     * the vehicle's sale stock covers the quantity in the given unit. A null answer is treated as
     * insufficient, so the line passes only on an explicit true. The check receives only this
     * line's quantity, so two lines of one specification are each checked on their own.
     */
    private void commodityValidate(VehicleSalesOrderProductDto productDto, String vehicleCode) {
        Validate.notBlank(productDto.getProductSpecificationCode(), "规格编码不能为空");
        Validate.notBlank(productDto.getProductSpecificationName(), "规格名称不能为空");
        Validate.notBlank(productDto.getUnitCode(), "单位编码不能为空");
        Validate.notBlank(productDto.getUnitName(), "单位名称不能为空");
        Validate.notBlank(productDto.getProductCode(), "商品编码不能为空");
        Validate.notBlank(productDto.getProductName(), "商品名称不能为空");

        Validate.notNull(productDto.getQuantity(), "数量不能为空");
        Validate.notNull(productDto.getSubtotalAmount(), "行商品小计金额不能为空");
        Validate.notNull(productDto.getPurchasePrice(), "采购参考金额不能为空");
        Validate.notNull(productDto.getSellingPrice(), "销售单价不能为空");

        Boolean flag = vehicleProductStockService.validateVehicleStock(productDto.getProductSpecificationCode(), vehicleCode, productDto.getQuantity(), productDto.getUnitCode(), VehicleProductTypeEnum.VEHICLE_SALES.getType());
        Validate.isTrue(flag != null && flag, "【%s】车辆库存不足", productDto.getProductName());
    }

    /**
     * Every product specification in the order must be in the customer's buyable set; gift lines
     * are not checked here. For example, order specs {A, B} against buyable {A, C} intersect to
     * {A}, whose size 1 differs from 2, so the order is rejected. Duplicate specification codes
     * collapse in the set and count once.
     */
    private void allowableValidate(VehicleSalesOrderDto dto) {
        String customerCode = dto.getCustomerCode();

        Set<String> allowCodes = dto.getProducts().stream().map(VehicleSalesOrderProductDto::getProductSpecificationCode).collect(Collectors.toSet());
        Set<String> productCodes = customerBuyableProductService.findSpecificationsByCustomerCode(customerCode);
        Set<String> intersections = Sets.intersection(allowCodes, productCodes);
        Validate.isTrue(intersections.size() == allowCodes.size(), "该订单含有非允销商品信息，请检查");
    }

    /**
     * Allows at most SALE_VEHICLE_ORDER_ATTCHS_UPLOAD_MAX_NUM attachments, each needing a stored
     * name, relative path and original name. The null/empty guard repeats the caller's, so the
     * method also works when called on its own.
     */
    private void filesValidate(VehicleSalesOrderDto dto) {
        if (!CollectionUtils.isEmpty(dto.getAttachs())) {
            Validate.isTrue(dto.getAttachs().size() <= VehicleConstants.SALE_VEHICLE_ORDER_ATTCHS_UPLOAD_MAX_NUM,
                    "附件上传超过最大数量%d", VehicleConstants.SALE_VEHICLE_ORDER_ATTCHS_UPLOAD_MAX_NUM);

            for (VehicleAttachsDto attachsDto : dto.getAttachs()) {
                Validate.notBlank(attachsDto.getFileName(), "附件重命名名称不能为空");
                Validate.notBlank(attachsDto.getRelativePath(), "附件相对路径不能为空");
                Validate.notBlank(attachsDto.getOriginalFileName(), "原始文件名不能为空");
            }
        }
    }

    /**
     * Builds the unload in the waiting-for-delivery state with type fixed at 2 and the
     * VEHICLE_SALES product type; confirmDelivery later requires exactly that waiting state.
     * Header fields come straight from the DTO, including the relevance code set after order
     * creation, so this must run after orderInfoService.create.
     */
    private VehicleUnload buildVehicleUnload(VehicleSalesOrderDto dto) {
        VehicleUnload vehicleUnload = new VehicleUnload();
        vehicleUnload.setVehicleUnloadType(2);
        vehicleUnload.setVehicleProductType(VehicleProductTypeEnum.VEHICLE_SALES.getType());
        vehicleUnload.setVehicleUnloadStatus(VehicleUnloadStatusEnum.WAIT_DELIVERY.getType());//默认待交货
        vehicleUnload.setVehicleTaskCode(dto.getVehicleTaskCode());
        vehicleUnload.setCustomerCode(dto.getCustomerCode());
        vehicleUnload.setCustomerName(dto.getCustomerName());
        vehicleUnload.setSaleManAccount(dto.getSaleManAccount());
        vehicleUnload.setSaleManName(dto.getSaleManName());
        vehicleUnload.setVehicleCode(dto.getVehicleCode());
        vehicleUnload.setVehicleName(dto.getVehicleName());
        vehicleUnload.setRelevanceCode(dto.getRelevanceCode());
        vehicleUnload.setProducts(this.buildVehicleUnloadProduct(dto, vehicleUnload));
        return vehicleUnload;
    }

    /**
     * Produces one unload line per product and gift line, each pointing back to its parent unload.
     * Product data for all distinct product codes is fetched once for the current tenant and
     * indexed by product code. The main image of the line's specification is copied only when both
     * product and specification are found; otherwise the image fields stay unset. Collectors.toMap
     * throws IllegalStateException if the fetched list holds the same product code twice.
     */
    private Set<VehicleUnloadProduct> buildVehicleUnloadProduct(VehicleSalesOrderDto dto, VehicleUnload vehicleUnload) {
        Set<VehicleSalesOrderProductDto> productDtos = dto.getProducts();
        // Runs after buildOrderInfoDto in confirm, so the order lines, which keep products and
        // gifts apart by the gift flag, are already built when gifts are merged into this set.
        if (!CollectionUtils.isEmpty(dto.getGifts())) {
            productDtos.addAll(dto.getGifts());
        }
        Set<VehicleUnloadProduct> products = Sets.newHashSet();
        // distinct() keeps the lookup list short when several lines share one product, for example
        // two specifications of the same product give one code.
        List<String> productCodes = productDtos.stream().map(VehicleSalesOrderProductDto::getProductCode).distinct().collect(Collectors.toList());
        List<ProductFlatVo> productSet = productFlatService.findByProductCodeList(productCodes, TenantUtils.getTenantCode());
        Map<String, ProductFlatVo> map = productSet.stream().collect(Collectors.toMap(ProductFlatVo::getProductCode, Function.identity()));
        for (VehicleSalesOrderProductDto productDto : productDtos) {
            VehicleUnloadProduct product = new VehicleUnloadProduct();
            product.setTenantCode(TenantUtils.getTenantCode());
            product.setVehicleUnload(vehicleUnload);
            product.setBarCode(productDto.getBarCode());
            product.setProductCode(productDto.getProductCode());
            product.setProductName(productDto.getProductName());
            product.setProductSpecificationCode(productDto.getProductSpecificationCode());
            product.setProductSpecificationName(productDto.getProductSpecificationName());
            product.setPurchasePrice(productDto.getPurchasePrice());
            product.setQuantity(productDto.getQuantity());
            product.setSubtotalAmount(productDto.getSubtotalAmount());
            product.setUnitCode(productDto.getUnitCode());
            product.setUnitName(productDto.getUnitName());
            if (map.containsKey(productDto.getProductCode())) {
                ProductFlatVo productData = map.get(productDto.getProductCode());
                Map<String, ProductSpecificationFlatVo> specificationMap = productData.getProductSpecificationMap();
                ProductSpecificationFlatVo specificationFlatDto = specificationMap.get(productDto.getProductSpecificationCode());
                if (specificationFlatDto != null) {
                    product.setRelativePath(specificationFlatDto.getMainImagePath());
                    product.setFileName(specificationFlatDto.getMainImageName());
                }
            }
            products.add(product);
        }
        return products;
    }

    /**
     * Maps the vehicle sales DTO onto a generic order: source "vehicleSales", type 2, product
     * lines at their selling price, gift lines at zero, attachments as order files, validated
     * rebate results, and one logistics entry built from the customer record. The product and file
     * sets are attached to the DTO before being filled, so the loops below add to the sets the DTO
     * already holds.
     */
    private OrderInfoDto buildOrderInfoDto(VehicleSalesOrderDto dto) {
        OrderInfoDto orderInfoDto = new OrderInfoDto();
        orderInfoDto.setCustomerCode(dto.getCustomerCode());
        orderInfoDto.setFare(dto.getFare());
        orderInfoDto.setOrderSpecialPrice(dto.getOrderSpecialPrice());
        orderInfoDto.setProductTotalPrice(dto.getProductTotalPrice());
        orderInfoDto.setRemark(dto.getRemark());
        orderInfoDto.setSaleAccount(dto.getSaleManAccount());
        orderInfoDto.setSaleName(dto.getSaleManName());
        orderInfoDto.setOrderSource("vehicleSales");
        orderInfoDto.setOrderType(2);
        Set<OrderProductDto> productDtoSet = Sets.newHashSet();
        orderInfoDto.setOrderProducts(productDtoSet);

        Set<OrderFileDto> fileDtoSet = Sets.newHashSet();
        orderInfoDto.setOrderFiles(fileDtoSet);

        // Each rebate either gives a discount amount, which must be zero or more, or, when that
        // amount is null, a non-empty list of product results, each with codes and a quantity
        // above zero. Rebate results are passed on only when at least one is given.
        if (!CollectionUtils.isEmpty(dto.getRebateResults())) {
            for (OrderInfoRebateResultDto rebateResultDto : dto.getRebateResults()) {
                Validate.notBlank(rebateResultDto.getRebatePolicyCode(), "订单涉及到的返利编号必须传入");
                if (rebateResultDto.getDiscountAmount() == null) {
                    Validate.notEmpty(rebateResultDto.getProductsResults(), "返利的商品信息需要传入");

                    for (OrderInfoRebateProductsResultDto productsResultDto : rebateResultDto.getProductsResults()) {
                        Validate.notBlank(productsResultDto.getProductCode(), "返利信息的商品编码不能为空");
                        Validate.notBlank(productsResultDto.getProductSpecificationCode(), "返利信息的商品规格编码不能为空");
                        Validate.notBlank(productsResultDto.getUnitCode(), "返利信息的商品单位编码不能为空");
                        Validate.isTrue(productsResultDto.getQuantity() != null && productsResultDto.getQuantity().compareTo(BigDecimal.ZERO) > 0, "返利信息的商品数量必须大于0");
                    }
                } else {
                    Validate.isTrue(rebateResultDto.getDiscountAmount().compareTo(BigDecimal.ZERO) >= 0, "返利金额不能为负数");
                }
            }
            orderInfoDto.setRebateResults(dto.getRebateResults());
        }

        for (VehicleSalesOrderProductDto productDto : dto.getProducts()) {
            OrderProductDto orderProductDto = new OrderProductDto();
            // Gift flag 0 marks a paid line. Gift lines below use 1, and their unit price and
            // subtotal are forced to zero whatever the DTO holds.
            orderProductDto.setGift(0);
            orderProductDto.setInternationalBarcode(productDto.getBarCode());
            orderProductDto.setOrderQuantity(productDto.getQuantity());
            orderProductDto.setProductSpecificationCode(productDto.getProductSpecificationCode());
            orderProductDto.setProductSpecificationName(productDto.getProductSpecificationName());
            orderProductDto.setUnitCode(productDto.getUnitCode());
            orderProductDto.setUnitName(productDto.getUnitName());
            orderProductDto.setUnitPrice(productDto.getSellingPrice());
            orderProductDto.setSubtotalAmount(productDto.getSubtotalAmount());
            productDtoSet.add(orderProductDto);
        }

        if (!CollectionUtils.isEmpty(dto.getGifts())) {
            for (VehicleSalesOrderProductDto giftDto : dto.getGifts()) {
                OrderProductDto orderGiftDto = new OrderProductDto();
                orderGiftDto.setGift(1);
                orderGiftDto.setInternationalBarcode(giftDto.getBarCode());
                orderGiftDto.setOrderQuantity(giftDto.getQuantity());
                orderGiftDto.setProductSpecificationCode(giftDto.getProductSpecificationCode());
                orderGiftDto.setProductSpecificationName(giftDto.getProductSpecificationName());
                orderGiftDto.setUnitCode(giftDto.getUnitCode());
                orderGiftDto.setUnitName(giftDto.getUnitName());
                orderGiftDto.setUnitPrice(BigDecimal.ZERO);
                orderGiftDto.setSubtotalAmount(BigDecimal.ZERO);
                productDtoSet.add(orderGiftDto);
            }
        }

        if (!CollectionUtils.isEmpty(dto.getAttachs())) {
            for (VehicleAttachsDto attchDto : dto.getAttachs()) {
                OrderFileDto orderFileDto = new OrderFileDto();
                orderFileDto.setFileName(attchDto.getOriginalFileName());
                orderFileDto.setReFileName(attchDto.getFileName());
                orderFileDto.setRelativePath(attchDto.getRelativePath());
                fileDtoSet.add(orderFileDto);
            }
        }

        // The logistics set starts empty and receives exactly one entry below.
        orderInfoDto.setLogisticsInfo(Sets.newHashSet());

        // The customer must exist for the current tenant and have at least one delivery info;
        // otherwise Validate throws before the order is created.
        Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), orderInfoDto.getCustomerCode());
        Validate.notNull(customer, "根据提供的客户编码【%s】，未能获取到客户信息", orderInfoDto.getCustomerCode());
        Validate.notEmpty(customer.getDeliveryInfos(), "客户收货地址信息不能为空");

        OrderLogisticsInfoDto orderLogisticsInfoDto = new OrderLogisticsInfoDto();
        // Takes the first delivery info in the set's iteration order; no default flag is
        // consulted. StringUtils.join on an array concatenates with no separator and treats null
        // parts as empty, so province, city, district and street run together: parts A, B, null, D
        // give "ABD".
        CustomerDeliveryInfo deliveryInfo = customer.getDeliveryInfos().iterator().next();
        orderLogisticsInfoDto.setAddress(StringUtils.join(new String[]{deliveryInfo.getProvinceName(), deliveryInfo.getCityName(), deliveryInfo.getDistrictName(), deliveryInfo.getAddress()}));
        orderLogisticsInfoDto.setContactPerson(customer.getContactPerson());
        orderLogisticsInfoDto.setPhone(customer.getPhone());
        // The delivery date is the moment the order is built.
        orderLogisticsInfoDto.setDeliveryDate(new Date());
        orderInfoDto.getLogisticsInfo().add(orderLogisticsInfoDto);

        return orderInfoDto;
    }

    /**
     * Cancels a vehicle sales order only when it is type 2 and in the BeReceived target status,
     * then cancels the unload linked by relevance code within the same transaction. A missing
     * order, another type or another status fails before anything changes.
     */
    @Transactional
    @Override
    public void cancel(String orderCode) {
        Validate.notBlank(orderCode, "订单编码不能为空");

        OrderInfo orderInfo = orderInfoService.findDetailsByOrderCode(orderCode);
        Validate.notNull(orderInfo, "根据订单编码【%s】未能查询到车销订单信息，请联系管理员", orderCode);
        Validate.isTrue(orderInfo.getOrderType() != null && orderInfo.getOrderType() == 2, "该订单不是车销订单，不能进行取消操作");
        Validate.isTrue(OrderStrategyEvent.BeReceived.getEventTarget().equals(orderInfo.getOrderStatus()), "仅支持【待收货】状态的订单取消");

        orderInfoService.cancel(orderInfo.getOrderCode());

        vehicleUnloadService.cancelByRelevanceCode(orderCode);
    }

    /**
     * Finds the unload by the order code kept in its relevance code and hands the unload's own
     * code to the unload service. The unload must still be waiting for delivery, as
     * buildVehicleUnload leaves it, so a second confirmation of the same order fails.
     */
    @Transactional
    @Override
    public void confirmDelivery(String orderCode) {
        Validate.notBlank(orderCode, "订单编码不能为空");

        VehicleUnload vehicleUnload = vehicleUnloadService.findByRelevanceCode(orderCode);
        Validate.notNull(vehicleUnload, "根据关联订单编号【%s】,未能查询到卸货单信息", orderCode);
        Validate.isTrue(vehicleUnload.getVehicleUnloadStatus().intValue() == VehicleUnloadStatusEnum.WAIT_DELIVERY.getType(), "卸货单状态必须为待交货状态");

        vehicleUnloadService.deliveryVehicleUnload(vehicleUnload.getVehicleUnloadCode());
    }

    /**
     * Records a payment against a delivered vehicle sales order. The order must be type 2 and in
     * the Received target status, with receivable status 1 or 2 and delivery status 3, which the
     * messages describe as unpaid or part-paid and delivered. The amount must be at least 0.01,
     * the time and channel must be set, and the channel must be cash or WeChat Pay. The receipt is
     * attached to the receivable whose associated code is the order code before it is created.
     */
    @Transactional
    @Override
    public void createReceipt(ReceiptInfo receiptInfo, String orderCode) {
        Validate.notNull(receiptInfo, "传入的收款信息不能为空");
        Validate.notBlank(orderCode, "订单编码不能为空");

        OrderInfo orderInfo = orderInfoService.findByOrderCode(orderCode);
        Validate.notNull(orderInfo, "根据订单编码【%s】未能查询到车销订单信息，请联系管理员", orderCode);
        Validate.isTrue(orderInfo.getOrderType() != null && orderInfo.getOrderType() == 2, "订单类型匹配有误，请联系管理员");
        Validate.isTrue(OrderStrategyEvent.Received.getEventTarget().equals(orderInfo.getOrderStatus()), "订单编码【%s】订单状态必须处于已收货状态", orderInfo.getOrderCode());
        Validate.isTrue(orderInfo.getReceivableStatus() == 1 || orderInfo.getReceivableStatus() == 2, "订单编码【%s】收款状态必须处于未付款或部分付款状态", orderInfo.getOrderCode());
        Validate.isTrue(orderInfo.getDeliveryStatus() == 3, "订单编码【%s】订单配送状态必须处于已交货状态", orderInfo.getOrderCode());
        Validate.notNull(receiptInfo.getReceiptAmount(), "收款金额不能为空");
        Validate.isTrue(receiptInfo.getReceiptAmount().compareTo(BigDecimal.ZERO) > 0, "添加信息时，金额不能为0或负数!");
        Validate.isTrue(receiptInfo.getReceiptAmount().compareTo(new BigDecimal("0.01")) >= 0, "添加信息时，金额不能小于1分钱!");
        Validate.notNull(receiptInfo.getReceiptTime(), "收款日期不能为空");
        Validate.notNull(receiptInfo.getFundsChannel(), "支付渠道必须填写");

        // A null result from valueOfType fails this check the same way as any channel other than
        // the two allowed ones.
        FundsChannelType fundsChannelType = FundsChannelType.valueOfType(receiptInfo.getFundsChannel());
        Validate.isTrue(fundsChannelType != null && (fundsChannelType == FundsChannelType.WECHAYPAY || fundsChannelType == FundsChannelType.CASH), "车销收款单目前只支持现金或微信支付");

        ReceivableInfo receivableInfo = receivableInfoService.findByAssociatedCode(orderCode);
        Validate.notNull(receivableInfo, "根据关联单号【%s】，未查询到应收数据，请检查!!", orderCode);
        receiptInfo.setReceivableInfo(receivableInfo);

        // InvokeParams carries results back out of create: if a PayVo is stored under "payVo", its
        // serial number is copied onto the receipt.
        InvokeParams params = new InvokeParams();
        receiptInfoService.create(receiptInfo, params);
        PayVo payVo = (PayVo) params.getInvokeParam("payVo");
        if (payVo != null) {
            // 保存流水号（收款单已在本事务中保存）
            receiptInfo.setTxSN(payVo.getTxSN());
        }

        // The call goes through this, so it runs inside the current transaction rather than
        // through the bean proxy, and it confirms by the receipt code held on receiptInfo after
        // create.
        if (fundsChannelType == FundsChannelType.CASH) {//该支付渠道创建后自动确认收款
            this.confirmReceipt(receiptInfo.getReceiptCode());
        }
    }

    /**
     * Confirms one receipt by its code; createReceipt also uses this for cash receipts.
     */
    @Transactional
    @Override
    public void confirmReceipt(String receiptCode) {
        Validate.notBlank(receiptCode, "确认收款时，收款单编号必须传入");
        receiptInfoService.confirm(receiptCode);
    }

    /**
     * Splits a comma-separated list, trims each code and confirms the codes in order.
     * StringUtils.split drops empty tokens, so "R1,,R2" confirms R1 then R2. A whitespace-only
     * token trims to empty and fails confirmReceipt's blank check, which stops the loop.
     */
    @Transactional
    @Override
    public void confirmReceipts(String receiptCodes) {
        Validate.notBlank(receiptCodes, "收款单编码必须传入");
        String[] receiptCodesArr = StringUtils.split(receiptCodes, ",");
        for (String receiptCode : receiptCodesArr) {
            this.confirmReceipt(StringUtils.trim(receiptCode));
        }
    }

    /**
     * Cancellation rules for the receipt are left entirely to the receipt service.
     */
    @Transactional
    @Override
    public void cancelReceipt(String receiptCode) {
        Validate.notBlank(receiptCode, "取消收款时，收款单编号必须传入");
        receiptInfoService.cancelByReceiptCode(receiptCode);
    }

    /**
     * Lists receipts for all orders unloaded from a vehicle during one task. Unloads for the task
     * and vehicle give order codes, those codes give receivables, and each receivable's receipts
     * become flat VOs. Blank arguments or no receivables yield an empty set; with no unloads, an
     * empty code set is still passed to the receivable lookup.
     */
    @Override
    public Set<ReceiptInfoVo> findReceiptInfoByTaskCodeAndVehicleCode(String taskCode, String vehicleCode) {
        if (StringUtils.isAnyBlank(taskCode, vehicleCode)) {
            return Sets.newHashSet();
        }

        List<VehicleUnload> vehicleUnloads = vehicleUnloadService.findByVehicleTaskCodeAndVehicleCode(taskCode, vehicleCode);

        //关联单号
        Set<String> relevanceCodes = Sets.newHashSet();
        // Unloads without a relevance code are skipped, since only order codes can find
        // receivables.
        if (!CollectionUtils.isEmpty(vehicleUnloads)) {
            //卸货单中记录的关联订单编号，实际可进行应收查询
            relevanceCodes = vehicleUnloads.stream().filter(e -> StringUtils.isNotBlank(e.getRelevanceCode()))
                    .map(VehicleUnload::getRelevanceCode).collect(Collectors.toSet());
        }

        List<ReceivableInfo> receivableInfos = receivableInfoService.findByAssociatedCodes(relevanceCodes);
        if (CollectionUtils.isEmpty(receivableInfos)) {
            return Sets.newHashSet();
        }

        //返回的数据
        Set<ReceiptInfoVo> receiptInfoVos = Sets.newLinkedHashSet();
        // A LinkedHashSet keeps receipts grouped by receivable in the order the lookups return
        // them.
        this.buildReceiptInfoVos(receiptInfoVos, receivableInfos);
        return receiptInfoVos;
    }

    /**
     * Builds the order detail view: the order VO copied with its products and files, the
     * customer's default address as one joined string, and, when the order's unload, its vehicle
     * task and that task's route all exist, the receiver details recorded for this customer on the
     * route. Each missing link returns what has been built so far; only a blank code or an unknown
     * order gives null.
     */
    @Override
    public VehicleSalesOrderVo findDetailsByVehicleOrderCode(String vehicleOrderCode) {
        if (StringUtils.isBlank(vehicleOrderCode)) {
            return null;
        }

        OrderInfoVo orderInfoVo = orderInfoVoService.findDetailsByOrderCode(vehicleOrderCode);
        if (orderInfoVo == null) {
            return null;
        }

        VehicleSalesOrderVo vehicleSalesOrderVo = nebulaToolkitService.copyObjectByWhiteList(orderInfoVo, VehicleSalesOrderVo.class, LinkedHashSet.class, ArrayList.class, "orderProducts", "orderFiles");

        // Uses the same no-separator join as buildOrderInfoDto, but reads the default delivery
        // info instead of the first one.
        CustomerDeliveryInfo customerDeliveryInfo = customerDeliveryInfoService.findDefaultByCustomerCode(vehicleSalesOrderVo.getCustomerCode());
        if (customerDeliveryInfo != null) {
            String detailAddress = StringUtils.join(new String[]{customerDeliveryInfo.getProvinceName(), customerDeliveryInfo.getCityName(), customerDeliveryInfo.getDistrictName(), customerDeliveryInfo.getAddress()});
            vehicleSalesOrderVo.setCustomerAddress(detailAddress);
        }

        VehicleUnload vehicleUnload = vehicleUnloadService.findByRelevanceCode(vehicleOrderCode);
        if (vehicleUnload == null) {
            return vehicleSalesOrderVo;
        }

        VehicleTask vehicleTask = vehicleTaskService.findByVehicleTaskCode(vehicleUnload.getVehicleTaskCode());
        if (vehicleTask == null) {
            return vehicleSalesOrderVo;
        }

        Set<DistributionRouteCustomer> routeCustomers = distributionRouteCustomerService.findDetailsByRouteCode(vehicleTask.getRouteCode());
        if (CollectionUtils.isEmpty(routeCustomers)) {
            return vehicleSalesOrderVo;
        }

        // Only the first route entry whose customer code matches is used; break stops at it, and
        // with no match the delivery info stays unset.
        for (DistributionRouteCustomer routeCustomer : routeCustomers) {
            if (StringUtils.equals(vehicleSalesOrderVo.getCustomerCode(), routeCustomer.getCustomerCode())) {
                CustomerDeliveryInfoVo deliveryInfoVo = new CustomerDeliveryInfoVo();
                deliveryInfoVo.setPhone(routeCustomer.getReceiverPhone());
                deliveryInfoVo.setAddress(routeCustomer.getReceiverAddress());
                deliveryInfoVo.setCityName(routeCustomer.getCityName());
                deliveryInfoVo.setProvinceName(routeCustomer.getProvinceName());
                deliveryInfoVo.setDistrictName(routeCustomer.getDistrictName());
                deliveryInfoVo.setReceiver(routeCustomer.getReceiver());

                vehicleSalesOrderVo.setCustomerDeliveryInfo(deliveryInfoVo);
                break;
            }
        }
        return vehicleSalesOrderVo;
    }

    /**
     * Pages vehicle sales orders for one vehicle task. Conditions default to the current tenant
     * and are forced to type 2. The orders come from the task's VEHICLE_SALES unloads, whose
     * relevance codes restrict the order query. Time bounds are parsed as yyyy-MM-dd HH:mm:ss, and
     * a bad string fails with IllegalArgumentException. The result is an empty page when the task
     * has no unloads or the order page has no content.
     */
    @Override
    public Page<VehicleSalesOrderVo> findByConditions(OrderInfoConditionDto dto, Pageable pageable, String vehicleTaskCode, String startTime, String endTime) {
        if (dto == null) {
            dto = new OrderInfoConditionDto();
            dto.setTenantCode(TenantUtils.getTenantCode());
        }
        if (StringUtils.isBlank(dto.getTenantCode())) {
            dto.setTenantCode(TenantUtils.getTenantCode());
        }

        dto.setOrderType(2);//查询车销订单

        // Order status 0 acts as "all": it clears the order, delivery and receivable status
        // filters, so no status narrows the query.
        if (dto.getOrderStatus() != null && dto.getOrderStatus() == 0) {
            dto.setDeliveryStatus(null);
            dto.setOrderStatus(null);
            dto.setReceivableStatus(null);
        }

        // A new SimpleDateFormat is made per call because that class is not thread-safe and a
        // @Service bean is shared across requests.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (StringUtils.isNotBlank(startTime)) {
            try {

                Date date = simpleDateFormat.parse(startTime);
                dto.setCreateTimeStart(date);
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        if (StringUtils.isNotBlank(endTime)) {
            try {

                Date date = simpleDateFormat.parse(endTime);
                dto.setCreateTimeEnd(date);
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        List<VehicleUnload> vehicleUnloads = vehicleUnloadService.findByVehicleTaskCodeAndProductType(vehicleTaskCode, VehicleProductTypeEnum.VEHICLE_SALES);
        if (CollectionUtils.isEmpty(vehicleUnloads)) {
            return Page.empty(pageable);
        }
        // Order codes from every unload of the task restrict the search; the other conditions in
        // dto still apply on top of them.
        List<String> relevanceOrderCodes = vehicleUnloads.stream().map(VehicleUnload::getRelevanceCode).collect(Collectors.toList());
        dto.setOrderCodes(relevanceOrderCodes);
        Page<OrderInfoVo> pages = orderInfoVoService.findByConditions(pageable, dto);
        List<OrderInfoVo> orderInfoVos = pages.getContent();
        if (!CollectionUtils.isEmpty(orderInfoVos)) {
            Collection<VehicleSalesOrderVo> collections = nebulaToolkitService.copyCollectionByWhiteList(orderInfoVos, OrderInfoVo.class, VehicleSalesOrderVo.class, LinkedHashSet.class, ArrayList.class, "orderProducts");
            List<VehicleSalesOrderVo> vehicleSalesOrderVoList = Lists.newArrayList(collections);

            //计算商品数量
            for (VehicleSalesOrderVo vo : vehicleSalesOrderVoList) {
                // productsNum sums the order quantity of every copied line, for example lines of 2
                // and 3.5 give 5.5; orders without lines keep whatever value the copy left.
                if (!CollectionUtils.isEmpty(vo.getOrderProducts())) {
                    BigDecimal productsNum = vo.getOrderProducts().stream().map(OrderProductVo::getOrderQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
                    vo.setProductsNum(productsNum);
                }
            }
            // The total element count comes from the underlying order page, so paging stays
            // aligned with the order query.
            return new PageImpl(vehicleSalesOrderVoList, pageable, pages.getTotalElements());
        }
        return Page.empty(pageable);
    }

    /**
     * Prepares an earlier order as a template for a new one on the given vehicle. Identity,
     * status, audit, amount and seller fields are cleared, paid lines are kept and gift lines
     * dropped. Each kept line is refreshed with current product data, unit prices, the customer's
     * rebated selling price and the vehicle's usable stock. Returns null for a blank order code, a
     * blank tenant or an unknown order; with no paid lines it returns the header without product
     * enrichment.
     */
    @Override
    public VehicleSalesOrderForCopyVo copy(String orderCode, String vehicleCode) {
        if (StringUtils.isAnyBlank(orderCode, TenantUtils.getTenantCode())) {
            return null;
        }

        OrderInfoVo orderInfoVo = orderInfoVoService.findDetailsByOrderCode(orderCode);
        if (orderInfoVo == null) {
            return null;
        }

        //重置部分数据
        orderInfoVo.setId(null);
        orderInfoVo.setOrderCode(null);
        orderInfoVo.setPayType(null);
        orderInfoVo.setSaleAccount(null);
        orderInfoVo.setSaleName(null);
        orderInfoVo.setRelevanceCode(null);
        orderInfoVo.setGiftsNumber(0);
        orderInfoVo.setProductsNumber(0);
        orderInfoVo.setProductTotalPrice(BigDecimal.ZERO);
        orderInfoVo.setFare(BigDecimal.ZERO);

        orderInfoVo.setOrderSpecialPrice(BigDecimal.ZERO);

        orderInfoVo.setOrderDiscountPrice(BigDecimal.ZERO);
        orderInfoVo.setDiscountPoolPrice(BigDecimal.ZERO);

        orderInfoVo.setOrderPointPrice(BigDecimal.ZERO);
        orderInfoVo.setOrderTotalPrice(BigDecimal.ZERO);
        orderInfoVo.setOrderStatus(null);
        orderInfoVo.setDeliveryStatus(null);
        orderInfoVo.setDeliveryMethod(null);
        orderInfoVo.setDeliveryMethod(null);
        orderInfoVo.setReceivableStatus(null);
        orderInfoVo.setCreateAccount(null);
        orderInfoVo.setCreateTime(null);
        orderInfoVo.setModifyAccount(null);
        orderInfoVo.setModifyTime(null);
        orderInfoVo.setRemark(null);
        orderInfoVo.setAuditInstance(null);
        orderInfoVo.setAuditStatus(null);
        orderInfoVo.setAuditVersion(null);
        orderInfoVo.setCancelAuditInstance(null);
        orderInfoVo.setCancelAuditStatus(null);
        orderInfoVo.setCancelAuditVersion(null);
        // The tenant is set to the current one so the customer lookup below runs in this tenant.
        orderInfoVo.setTenantCode(TenantUtils.getTenantCode());

        // Files, logistics and status history are emptied so nothing from the old order carries
        // into the copy.
        orderInfoVo.setOrderFiles(Sets.newHashSet());
        orderInfoVo.setLogisticsInfo(Sets.newHashSet());
        orderInfoVo.setOrderStatusLoggers(Sets.newHashSet());

        //下面处理折扣金额
        Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(orderInfoVo.getTenantCode(), orderInfoVo.getCustomerCode());
        Validate.notNull(customer, "订单客户信息异常，请联系管理员");
        CustomerLevel customerLevel = customer.getCustomerLevel();
        Validate.notNull(customerLevel, "订单客户等级信息异常，请联系管理员");
        // The customer level rebate is used as a percentage; a missing rebate is taken as 100,
        // which leaves prices unchanged.
        BigDecimal fullRebate = new BigDecimal(100);
        BigDecimal customerRebate = customerLevel.getRebate() == null ? fullRebate : customerLevel.getRebate();

        VehicleSalesOrderForCopyVo copyVo = nebulaToolkitService.copyObjectByWhiteList(orderInfoVo, VehicleSalesOrderForCopyVo.class, LinkedHashSet.class, ArrayList.class, "orderProducts");

        //复制的商品数据
        Collection<VehicleSalesProductForCopyVo> copyProductVos = nebulaToolkitService.copyCollectionByWhiteList(orderInfoVo.getOrderProducts(), OrderProductVo.class, VehicleSalesProductForCopyVo.class, LinkedHashSet.class, ArrayList.class, "");
        // Each line's gift flag is compared as a number, so every line must carry one; only lines
        // flagged 0 remain.
        Set<VehicleSalesProductForCopyVo> productForCopyVos = copyProductVos.stream().filter(e -> e.getGift() == 0).collect(Collectors.toSet());

        copyVo.setProductVoSet(Sets.newHashSet(productForCopyVos));
        if (CollectionUtils.isEmpty(copyVo.getProductVoSet())) {
            return copyVo;
        }

        Set<String> productSpecificationCodes = copyVo.getProductVoSet().stream().map(OrderProductVo::getProductSpecificationCode).collect(Collectors.toSet());

        InvokeParams conditions = new InvokeParams();
        conditions.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        conditions.putInvokeParam("productCodeList", StringUtils.join(productSpecificationCodes, ","));
        conditions.putInvokeParam("customerCode", customer.getCustomerCode());
        // One page of Integer.MAX_VALUE rows fetches every matching product at once; the
        // specification codes go in under the "productCodeList" key.
        Page<ProductVo> productVos = productVoService.findByConditions(PageRequest.of(0, Integer.MAX_VALUE), conditions);

        // Matches each line to its product by product code, then within that product to its
        // specification by specification code and to its price entry by unit code. Lines with no
        // match keep the values copied from the old order.
        for (VehicleSalesProductForCopyVo vo : copyVo.getProductVoSet()) {
            for (ProductVo productVo : productVos) {
                if (StringUtils.equals(productVo.getProductCode(), vo.getProductCode())) {

                    vo.setBrandCode(productVo.getProductBrand().getBrandCode());
                    vo.setBrandName(productVo.getProductBrand().getBrandName());

                    vo.setCategoryCode(productVo.getProductCategory().getCode());
                    vo.setCategoryName(productVo.getProductCategory().getName());

                    vo.setTags(productVo.getTags());

                    Set<ProductUnitSpecificationAndPriceVo> unitAndPriceVos = productVo.getProductUnitSpecificationAndPrices();

                    //匹配规格 最低和最高起订量
                    for (ProductSpecificationVo specificationVo : productVo.getProductSpecifications()) {
                        if (StringUtils.equals(vo.getProductSpecificationCode(), specificationVo.getProductSpecificationCode())) {
                            vo.setMinimumOrderQuantity(specificationVo.getMinimumOrderQuantity());
                            vo.setMaximumOrderQuantity(specificationVo.getMaximumOrderQuantity());
                            vo.setProductPreferentialItems(specificationVo.getPreferentialItems());
                            break;
                        }
                    }

                    //匹配销售单价
                    for (ProductUnitSpecificationAndPriceVo unitAndPriceVo : unitAndPriceVos) {
                        ProductUnitVo productUnitVo = unitAndPriceVo.getProductUnit();
                        if (productUnitVo != null && StringUtils.equals(productUnitVo.getUnitCode(), vo.getUnitCode())) {
                            vo.setUnitPrice(unitAndPriceVo.getSellingPrice());
                            vo.setPurchasePrice(unitAndPriceVo.getReferencePurchasePrice());//采购参考价

                            // Selling price = current selling price × rebate / 100, rounded half
                            // up to cents. For example, 12.50 with rebate 85 gives 12.50 × 0.85 =
                            // 10.625, rounded to 10.63. Dividing by 100 always terminates, so the
                            // unscaled divide cannot throw ArithmeticException.
                            vo.setSellingPrice(unitAndPriceVo.getSellingPrice().multiply((customerRebate.divide(fullRebate))).setScale(2, BigDecimal.ROUND_HALF_UP));
                            vo.setConversionRatio(unitAndPriceVo.getConversionRatio());
                            vo.setDefaultPurchase(unitAndPriceVo.getDefaultPurchase());

                            vo.setAllowPurchase(unitAndPriceVo.getAllowPurchase());

                            break;
                        }
                    }
                    break;
                }
            }
        }

        //当前订单的可用库存数量
        if (orderInfoVo.getOrderType() == 2) {
            List<VehicleProductStock> vehicleProductStocks = vehicleProductStockService.findEffectiveVehicleSaleStockByVehicleCode(vehicleCode);
            if (!CollectionUtils.isEmpty(vehicleProductStocks)) {
                Map<String, VehicleProductStock> map = vehicleProductStocks.stream().collect(Collectors.toMap(VehicleProductStock::getProductSpecificationCode, Function.identity()));
                for (VehicleSalesProductForCopyVo vehicleSalesProductForCopyVo : copyVo.getProductVoSet()) {
                    if (map.containsKey(vehicleSalesProductForCopyVo.getProductSpecificationCode())) {
                        vehicleSalesProductForCopyVo.setUsableInventory(map.get(vehicleSalesProductForCopyVo.getProductSpecificationCode()).getUsableInventory());
                    }
                }
            }
        }
        return copyVo;
    }

    /**
     * Flattens receivables into one VO per receipt, taking the customer from the receivable and
     * the payment details from the receipt. The nested receivable VO carries only the associated
     * order code. A receivable with an empty receipt collection adds nothing.
     */
    private void buildReceiptInfoVos(Set<ReceiptInfoVo> receiptInfoVos, List<ReceivableInfo> receivableInfos) {
        //遍历应收列表
        for (ReceivableInfo receivableInfo : receivableInfos) {
            //遍历每一条应收下的收款信息列表
            for (ReceiptInfo receiptInfo : receivableInfo.getReceiptInfos()) {
                ReceiptInfoVo infoVo = new ReceiptInfoVo();
                infoVo.setCustomerCode(receivableInfo.getCustomerCode());
                infoVo.setCustomerName(receivableInfo.getCustomerName());
                infoVo.setFundsChannel(receiptInfo.getFundsChannel());
                infoVo.setReceiptAmount(receiptInfo.getReceiptAmount());
                infoVo.setReceiptCode(receiptInfo.getReceiptCode());
                infoVo.setReceiptStatus(receiptInfo.getReceiptStatus());
                infoVo.setReceiptTime(receiptInfo.getReceiptTime());
                infoVo.setRemark(receiptInfo.getRemark());

                ReceivableInfoVo receivableInfoVo = new ReceivableInfoVo();
                receivableInfoVo.setAssociatedCode(receivableInfo.getAssociatedCode());
                infoVo.setReceivableInfo(receivableInfoVo);
                receiptInfoVos.add(infoVo);
            }
        }
    }

    /**
     * 统计今日车销订单金额
     */
    private BigDecimal sumCurdateOrderTotalAmount(String account, Date startTime, Date endTime) {
        // Order type 2 restricts the sum to vehicle sales orders created by the account between
        // the given bounds.
        return orderInfoService.sumOrderTotalPriceByOrderTypeAndCreateTimeBetween(2, account, startTime, endTime);
    }

    /**
     * 统计今日车销订单数
     */
    private BigInteger countCurdateVehicleOrderTotalNum(String account, Date startTime, Date endTime) {
        // The count is widened to BigInteger to fit the statistics VOs.
        return BigInteger.valueOf(orderInfoService.countByOrderTypeAndCreateTimeBetween(2, account, startTime, endTime));
    }

    /**
     * 统计车销收款金额
     */
    private BigDecimal sumCurdateTotalReceipt(String account, Date now) {
        // Passes the instant itself, unlike the order sums above, which receive explicit day
        // bounds.
        return receiptInfoService.sumTotalReceiptAmountByAccountAndReceiptTime(account, now);
    }

    /**
     * 计算今日客单价
     */
    private BigDecimal calcCurdateCustomerUnitPrice(String account, Date now) {
        // Computes the average amount per ordering customer today. It lists the account's type 2
        // orders created from 00:00:00 to 23:59:59 of the current day, drops cancelled ones, and
        // divides their total by the number of distinct customer codes, rounded half up to 2
        // places. For example, orders of 120.00, 80.00 and 100.00 from two customers give 300.00 /
        // 2 = 150.00.
        OrderInfoConditionDto dto = new OrderInfoConditionDto();
        String nowStr = DateFormatUtils.format(now, "yyyy-MM-dd");
        Date startTime = null;
        Date endTime = null;
        try {
            // Formatting to yyyy-MM-dd and appending fixed times gives the first and last second
            // of the local calendar day.
            startTime = DateUtils.parseDate(nowStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
            endTime = DateUtils.parseDate(nowStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            // A parse failure yields zero instead of an exception.
            return BigDecimal.ZERO;
        }

        dto.setCreateAccount(account);
        dto.setOrderType(2);
        dto.setCreateTimeStart(startTime);
        dto.setCreateTimeEnd(endTime);
        Page<OrderInfoVo> orderInfoVoPage = orderInfoVoService.findByConditions(PageRequest.of(0, Integer.MAX_VALUE), dto);
        if (orderInfoVoPage == null || CollectionUtils.isEmpty(orderInfoVoPage.getContent())) {
            return BigDecimal.ZERO;
        }
        //排除已取消的订单
        List<OrderInfoVo> finalOrderInfoVos = orderInfoVoPage.getContent().stream().filter(e -> !OrderStrategyEvent.Cancelled.getEventTarget().equals(e.getOrderStatus())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(finalOrderInfoVos)) {
            return BigDecimal.ZERO;
        }
        BigDecimal totalAmount = finalOrderInfoVos.stream().map(OrderInfoVo::getOrderTotalPrice).reduce(BigDecimal.ZERO, BigDecimal::add);
        // A non-empty list always gives at least one distinct code, so the divisor below is never
        // zero.
        int customerNums = finalOrderInfoVos.stream().map(OrderInfoVo::getCustomerCode).collect(Collectors.toSet()).size();
        //保留两位小数
        return totalAmount.divide(new BigDecimal(String.valueOf(customerNums)), 2, RoundingMode.HALF_UP);
    }

    /**
     * 计算今日下单客户数
     */
    private BigInteger countCurdateCustomerPlacingOrdersNum(String account, Date now) {
        // Uses the same day window and cancelled-order filter as calcCurdateCustomerUnitPrice, but
        // returns the count of distinct customer codes: three orders from two customers give 2.
        OrderInfoConditionDto dto = new OrderInfoConditionDto();
        String nowStr = DateFormatUtils.format(now, "yyyy-MM-dd");
        Date startTime = null;
        Date endTime = null;
        try {
            startTime = DateUtils.parseDate(nowStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
            endTime = DateUtils.parseDate(nowStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            return BigInteger.ZERO;
        }
        dto.setCreateAccount(account);
        dto.setOrderType(2);
        dto.setCreateTimeStart(startTime);
        dto.setCreateTimeEnd(endTime);
        Page<OrderInfoVo> orderInfoVoPage = orderInfoVoService.findByConditions(PageRequest.of(0, Integer.MAX_VALUE), dto);
        if (orderInfoVoPage == null || CollectionUtils.isEmpty(orderInfoVoPage.getContent())) {
            return BigInteger.ZERO;
        }
        //排除已取消的订单
        List<OrderInfoVo> finalOrderInfoVos = orderInfoVoPage.getContent().stream().filter(e -> !OrderStrategyEvent.Cancelled.getEventTarget().equals(e.getOrderStatus())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(finalOrderInfoVos)) {
            return BigInteger.ZERO;
        }
        return BigInteger.valueOf(finalOrderInfoVos.stream().map(OrderInfoVo::getCustomerCode).collect(Collectors.toSet()).size());

    }

    /**
     * 计算今日收款总笔数
     */
    private BigInteger countCurdateTotalReceiptNum(String account, Date now) {
        // Like the receipt sum, this hands the current instant to the receipt service rather than
        // day bounds.
        return receiptInfoService.countTotalReceiptNumByAccountAndReceiptTime(account, now);
    }


    /**
     * 计算今日付款总金额
     */
    private BigDecimal sumCurdateTotalPaymentAmount(String account, Date now) {
        // Payments come from the defray service for the same account and instant.
        return defrayInfoService.sumTotalDefrayAmountByAccountAndDefrayTime(account, now);
    }

    /**
     * 计算今日付款总笔数
     */
    private BigInteger countCurdateTotalPaymentNum(String account, Date now) {
        // The count is returned as the defray service gives it.
        return defrayInfoService.countTotalDefrayNumByAccountAndDefrayTime(account, now);
    }

    /**
     * Gathers dashboard figures for the logged-in account for the current day. Order amount,
     * receipt amount and unit price are scaled to 2 places, rounding half up. If the day bounds
     * cannot be parsed, an empty VO is returned.
     */
    @Override
    public CurdateStatisticsVo sumAndCountVehicleSalesToday() {
        String account = SecurityUtils.getUserAccount();
        Date now = new Date();
        CurdateStatisticsVo result = new CurdateStatisticsVo();
        String nowStr = DateFormatUtils.format(now, "yyyy-MM-dd");
        Date startTime = null;
        Date endTime = null;
        try {
            startTime = DateUtils.parseDate(nowStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
            endTime = DateUtils.parseDate(nowStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            return result;
        }
        result.setVehicleOrderTotalAmount(sumCurdateOrderTotalAmount(account, startTime, endTime).setScale(2, BigDecimal.ROUND_HALF_UP));
        result.setVehicleOrderTotalNum(countCurdateVehicleOrderTotalNum(account, startTime, endTime));
        result.setReceiptTotalAmount(sumCurdateTotalReceipt(account, now).setScale(2, BigDecimal.ROUND_HALF_UP));
        result.setCustomerUnitPrice(calcCurdateCustomerUnitPrice(account, now).setScale(2, BigDecimal.ROUND_HALF_UP));
        return result;
    }

    /**
     * Gathers the day's customer count, order totals, payments and receipts for the logged-in
     * account. Unlike sumAndCountVehicleSalesToday, the amounts are not rescaled. A parse failure
     * of the day bounds returns an empty VO.
     */
    @Override
    public IncomeExpenditureDetailsVo incomeExpenditureDetailsToday() {
        String account = SecurityUtils.getUserAccount();
        Date now = new Date();
        IncomeExpenditureDetailsVo result = new IncomeExpenditureDetailsVo();
        String nowStr = DateFormatUtils.format(now, "yyyy-MM-dd");
        Date startTime = null;
        Date endTime = null;
        try {
            startTime = DateUtils.parseDate(nowStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
            endTime = DateUtils.parseDate(nowStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            return result;
        }
        result.setCustomerNum(countCurdateCustomerPlacingOrdersNum(account, now));
        result.setOrderTotalAmount(sumCurdateOrderTotalAmount(account, startTime, endTime));
        result.setOrderTotalNum(countCurdateVehicleOrderTotalNum(account, startTime, endTime));
        result.setPaymentAmount(sumCurdateTotalPaymentAmount(account, now));
        result.setPaymentNum(countCurdateTotalPaymentNum(account, now));
        result.setReceiptAmount(sumCurdateTotalReceipt(account, now));
        result.setReceiptNum(countCurdateTotalReceiptNum(account, now));
        return result;
    }

    /**
     * Lists products the vehicle carries in sale stock, filtered by code, name substring, brand
     * and category, and, unless the request is for gifts, limited to specifications the customer
     * may buy. The remaining specification codes drive a paged product query. Each product's
     * specifications are then sorted by name, given their vehicle stock, and summed into the
     * product's usable inventory. A missing customer or vehicle code, no stock, no buyable
     * specifications or no remaining codes all give an empty page.
     */
    @Override
    public Page<ProductVo> findAllowAndExistVehicleProductsByConditions(AllowAndExistVehicleProductDto dto, Pageable pageable) {
        if (dto == null || StringUtils.isAnyBlank(dto.getCustomerCode(), dto.getVehicleCode())) {
            return new PageImpl(Lists.newArrayList(), pageable, 0);
        }

        if (StringUtils.isBlank(dto.getTenantCode())) {
            dto.setTenantCode(TenantUtils.getTenantCode());
        }

        //查询车辆售卖库存
        List<VehicleProductStock> vehicleProductStocks = vehicleProductStockService.findEffectiveVehicleSaleStockByVehicleCode(dto.getVehicleCode());
        if (CollectionUtils.isEmpty(vehicleProductStocks)) {
            return new PageImpl(Lists.newArrayList(), pageable, 0);
        }

        //根据商品编码过滤
        if (StringUtils.isNotEmpty(dto.getProductCode())) {
            // The product code filter needs an exact match, while the name filter below matches
            // any substring: name "milk" keeps "soy milk".
            vehicleProductStocks = vehicleProductStocks.stream().filter(o -> o.getProductCode().equals(dto.getProductCode())).collect(Collectors.toList());
        }
        //根据商品名称过滤
        if (StringUtils.isNotEmpty(dto.getProductName())) {
            vehicleProductStocks = vehicleProductStocks.stream().filter(o -> StringUtils.contains(o.getProductName(), dto.getProductName())).collect(Collectors.toList());
        }
        //根据品牌编码过滤
        if (StringUtils.isNotEmpty(dto.getBrandCode())) {
            vehicleProductStocks = vehicleProductStocks.stream().filter(o -> o.getBrandCode().equals(dto.getBrandCode())).collect(Collectors.toList());
        }
        //根据分类编码过滤
        if (StringUtils.isNotEmpty(dto.getCategoryCode())) {
            vehicleProductStocks = vehicleProductStocks.stream().filter(o -> o.getCategoryCode().equals(dto.getCategoryCode())).collect(Collectors.toList());
        }

        //查询客户可销商品信息；赠品时不进行可销校验
        Set<String> allowSpecs;
        // The buyable check applies only when gift is explicitly false. A null or true flag is
        // treated as gifts, so allowSpecs stays empty and every stocked item remains.
        if (!(dto.getGift() != null && !dto.getGift())) {
            allowSpecs = Sets.newHashSet();
        } else {
            allowSpecs = customerBuyableProductService.findSpecificationsByCustomerCode(dto.getCustomerCode());
            if (CollectionUtils.isEmpty(allowSpecs)) {
                return new PageImpl(Lists.newArrayList(), pageable, 0);
            }
        }

        //处理有效商品
        List<VehicleProductStock> effectiveProducts = null;
        // An empty allowSpecs here can only mean the gift case, since the non-gift case returned
        // early when the customer had no buyable specifications.
        if (!CollectionUtils.isEmpty(allowSpecs)) {
            effectiveProducts = vehicleProductStocks.stream().filter(e -> allowSpecs.contains(e.getProductSpecificationCode())).collect(Collectors.toList());
        } else {
            effectiveProducts = vehicleProductStocks;
        }

        InvokeParams conditions = new InvokeParams();
        List<String> productSpecificationCodeList = effectiveProducts.stream().map(VehicleProductStock::getProductSpecificationCode).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(productSpecificationCodeList)) {
            return new PageImpl(Lists.newArrayList(), pageable, 0);
        }
        String productSpecificationCodes = StringUtils.join(productSpecificationCodeList, ",");
        conditions.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        conditions.putInvokeParam("productCodeList", productSpecificationCodes);

        // Paging is done by the product query, so page counts reflect products, not stock rows.
        Page<ProductVo> byConditions = productVoService.findByConditions(pageable, conditions);

        // The stock map uses the list after the field filters; toMap throws IllegalStateException
        // on two rows with the same specification code.
        Map<String, VehicleProductStock> stockMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(vehicleProductStocks)) {
            stockMap = vehicleProductStocks.stream().collect(Collectors.toMap(VehicleProductStock::getProductSpecificationCode, Function.identity()));
        }

        // A product's usable inventory is the sum over its sorted specifications: specifications
        // with 4 and 6 on the vehicle give 10. Specifications absent from the stock map keep the
        // value the product service set.
        for (ProductVo vo : byConditions) {
            //商品规格信息按照规格名称顺排序
            Set<ProductSpecificationVo> sortedSpecVos = vo.getProductSpecifications().stream().sorted(Comparator.comparing(ProductSpecificationVo::getProductSpecificationName))
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            for (ProductSpecificationVo sortedSpecVo : sortedSpecVos) {
                if (stockMap.containsKey(sortedSpecVo.getProductSpecificationCode())) {
                    sortedSpecVo.setUsableInventory(stockMap.get(sortedSpecVo.getProductSpecificationCode()).getUsableInventory());
                }
            }

            BigDecimal usableInventory = sortedSpecVos.stream().map(ProductSpecificationVo::getUsableInventory).reduce(BigDecimal.ZERO, BigDecimal::add);
            vo.setProductSpecifications(sortedSpecVos);
            vo.setUsableInventory(usableInventory);
        }
        return byConditions;
    }

    /**
     * 车销查询客户可销商品
     */
    @LabelPreferentialItems(value = "#dto.customerCode")
    @Override
    public Page<ProductVo> findAllowProductsByConditions(AllowAndExistVehicleProductDto dto, Pageable pageable) {
        // Searches products the customer may buy, without regard to vehicle stock. Code, category,
        // brand and customer conditions are passed straight through to the product query, and each
        // product's specifications are sorted by name.
        if (dto == null || StringUtils.isBlank(dto.getCustomerCode())) {
            return new PageImpl(Lists.newArrayList(), pageable, 0);
        }
        if (StringUtils.isBlank(dto.getTenantCode())) {
            dto.setTenantCode(TenantUtils.getTenantCode());
        }
        InvokeParams conditions = new InvokeParams();

        // A null gift flag is set to false on the caller's DTO, so a missing flag means a normal
        // purchase and the buyable restriction applies. This differs from
        // findAllowAndExistVehicleProductsByConditions, where null skips that check.
        if (dto.getGift() == null) {
            dto.setGift(false);
        }

        //查询客户可销商品信息；当赠品时不进行可销校验
        if (dto.getGift() != null && !dto.getGift()) {
            Set<String> allowSpecs = customerBuyableProductService.findSpecificationsByCustomerCode(dto.getCustomerCode());
            if (CollectionUtils.isEmpty(allowSpecs)) {
                return new PageImpl(Lists.newArrayList(), pageable, 0);
            }
            String productSpecificationCodes = StringUtils.join(allowSpecs, ",");
            conditions.putInvokeParam("productCodeList", productSpecificationCodes);
        }

        // The tenant comes from TenantUtils even when dto carries another tenant code.
        conditions.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        conditions.putInvokeParam("productCode", dto.getProductCode());
        conditions.putInvokeParam("categoryCode", dto.getCategoryCode());
        conditions.putInvokeParam("brandCode", dto.getBrandCode());
        conditions.putInvokeParam("customerCode", dto.getCustomerCode());

        Page<ProductVo> byConditions = productVoService.findByConditions(pageable, conditions);
        // Sorting only reorders each product's specifications by name; no stock data is added
        // here.
        for (ProductVo vo : byConditions) {
            //商品规格信息按照规格名称顺排序
            Set<ProductSpecificationVo> sortedSpecVos = vo.getProductSpecifications().stream().sorted(Comparator.comparing(ProductSpecificationVo::getProductSpecificationName))
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            vo.setProductSpecifications(sortedSpecVos);
        }
        return byConditions;

    }

    @Override
    public List<ProductSpecificationVo> findBySpecificationCodes(List<String> specificationCodes, String vehicleCode) {
        // Returns the specifications for the given codes with usable inventory from the vehicle's
        // VEHICLE_SALES stock, or zero where the vehicle holds none. Empty codes or a blank
        // vehicle code give an empty list, and an empty lookup result is returned as is.
        if (CollectionUtils.isEmpty(specificationCodes) || StringUtils.isEmpty(vehicleCode)) {
            return Lists.newArrayList();
        }
        List<ProductSpecificationVo> productSpecificationVoList = productSpecificationVoService.findBySpecificationCodeList(specificationCodes);
        if (!CollectionUtils.isEmpty(productSpecificationVoList)) {
            List<String> productSpecificationCodes = productSpecificationVoList.stream().map(ProductSpecificationVo::getProductSpecificationCode).collect(Collectors.toList());
            List<VehicleProductStock> vehicleProductStockList = vehicleProductStockService.findByVehicleCodeAndProductTypeAndProductSpecificationCodes(vehicleCode, VehicleProductTypeEnum.VEHICLE_SALES.getType(), productSpecificationCodes);
            Map<String, VehicleProductStock> map = new HashMap<>();
            if (!CollectionUtils.isEmpty(vehicleProductStockList)) {
                map = vehicleProductStockList.stream().collect(Collectors.toMap(VehicleProductStock::getProductSpecificationCode, Function.identity()));
            }
            for (ProductSpecificationVo productSpecificationVo : productSpecificationVoList) {
                if (map.containsKey(productSpecificationVo.getProductSpecificationCode())){
                    productSpecificationVo.setUsableInventory(map.get(productSpecificationVo.getProductSpecificationCode()).getUsableInventory());
                }else{
                    productSpecificationVo.setUsableInventory(BigDecimal.ZERO);
                }
            }
        }
        return productSpecificationVoList;
    }

    @Override
    public ProductSpecificationVo findByBarCode(String barCode, String customerCode, String vehicleCode) {
        // Looks up the specification for a bar code and customer, then fills usable inventory from
        // the vehicle's sale stock row; with no row, the inventory stays as the lookup returned
        // it. Any blank argument or an unknown bar code gives null.
        if (StringUtils.isAnyBlank(barCode, customerCode, vehicleCode))
            return null;

        //根据商品条形码查询商品规格信息
        ProductSpecificationVo productSpecificationVo = productSpecificationVoService.findByBarCode(barCode, customerCode);
        if (null == productSpecificationVo) {
            return null;
        }
        VehicleProductStock vehicleProductStock = vehicleProductStockService.findByVehicleCodeAndProductTypeAndProductSpecificationCode(vehicleCode, VehicleProductTypeEnum.VEHICLE_SALES.getType(), productSpecificationVo.getProductSpecificationCode());
        if (null != vehicleProductStock) {
            productSpecificationVo.setUsableInventory(vehicleProductStock.getUsableInventory());
        }
        return productSpecificationVo;
    }

}
