/*
 * Builds view objects for vehicle return documents: a detail view whose product lists depend on
 * the linked dispatch task's status, and a paged list scoped to the current tenant.
 * findDetailsById loads the return document and copies its header into a VehicleReturnVo. It then
 * finds the task by the document's task code. While the task is VEHICLE_DRIVING or APPLY_RETURN,
 * the product lines come from the vehicle's current stock; once it is VEHICLE_RETURN, they come
 * from RETURN-type unload records. Either way, lines are split by product type into sales,
 * distribution and not-sale lists. findByConditions stamps the tenant code onto the query DTO,
 * delegates to the custom repository, then copies each row into a view object.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.sales.dto.VehicleReturnDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleReturn;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.enums.vehicle.VehicleTaskStatusEnum;
import com.torvevio.empower.business.sales.repository.vehicle.internal.VehicleReturnRepositoryCustom;
import com.torvevio.empower.business.sales.service.vehicle.VehicleReturnService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleReturnVoService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleReturnProductVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleReturnVo;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;
import com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadTypeEnum;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.empower.business.vehicle.service.VehicleService;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("VehicleReturnVoServiceImpl")
public class VehicleReturnVoServiceImpl implements VehicleReturnVoService {

    @Autowired
    private VehicleReturnService vehicleReturnService;
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    /**
     * Paged condition queries go through this repository bean, selected by the qualifier name,
     * rather than through vehicleReturnService.
     */
    @Autowired
    @Qualifier("_VehicleReturnRepositoryImpl")
    private VehicleReturnRepositoryCustom vehicleReturnRepositoryCustom;
    @Autowired
    private VehicleProductStockService vehicleProductStockService;
    @Autowired
    private VehicleService vehicleService;
    @Autowired
    private VehicleTaskService vehicleTaskService;
    @Autowired
    private VehicleUnloadService vehicleUnloadService;

    @Override
    public VehicleReturnVo findDetailsById(String id) {
        // A blank id returns null without querying. A non-blank id that matches nothing fails in
        // Validate.notNull with a NullPointerException instead of returning null.
        if(StringUtils.isBlank(id)){
            return null;
        }
        VehicleReturn vehicleReturn = vehicleReturnService.findDetailsById(id);
        Validate.notNull(vehicleReturn,"未查询到收车退货单");

        // The copy carries only the header. The three product lists are attached further down, and
        // each stays unset unless its branch finds matching lines.
        VehicleReturnVo vehicleReturnVo =
                this.nebulaToolkitService.copyObjectByWhiteList(vehicleReturn, VehicleReturnVo.class, HashSet.class, ArrayList.class);

        // The task is found by the code stored on the return document. If no task matches,
        // Validate throws, so the detail view cannot be built without its task.
        VehicleTask vehicleTask = vehicleTaskService.findByVehicleTaskCode(vehicleReturn.getVehicleTaskCode());
        Validate.notNull(vehicleTask,"根据出车任务编码未查询到出车任务");

        // Both status branches share these three lists. Each list is attached to the view object
        // only inside the branch that fills it.
        List<VehicleReturnProductVo> vehicleSalesProductVos = new ArrayList<>();
        List<VehicleReturnProductVo> vehicleDistributionProductVos = new ArrayList<>();
        List<VehicleReturnProductVo> vehicleNotSalesProductVos = new ArrayList<>();

        // The task status picks the source of the product lines. VEHICLE_DRIVING or APPLY_RETURN
        // reads live stock, and VEHICLE_RETURN reads unload records. Any other status skips both
        // and returns the header with no lists. Example: with APPLY_RETURN and a vehicle holding
        // three VEHICLE_SALES stock rows and one NOT_SALE row, the sales list gets 3 entries,
        // not-sale gets 1, and distribution stays unset.
        if(VehicleTaskStatusEnum.VEHICLE_DRIVING.getType().equals(vehicleTask.getVehicleTaskStatus()) ||
                VehicleTaskStatusEnum.APPLY_RETURN.getType().equals(vehicleTask.getVehicleTaskStatus())){

            Vehicle vehicle = vehicleService.findByVehicleCode(vehicleReturn.getVehicleCode());
            if(null == vehicle){
                // A missing vehicle returns the header copied from the return document, without
                // product lists.
                return vehicleReturnVo;
            }
            // Stock is read by the vehicle's id, not its code. An empty result leaves all three
            // lists unset.
            Set<VehicleProductStock> vehicleProductStockSet = vehicleProductStockService.findDetailsByVehicle(vehicle.getId());
            // The three filters each scan the same stock set. A row whose product type matches
            // none of VEHICLE_SALES, DISTRIBUTION or NOT_SALE appears in no list.
            if(!CollectionUtils.isEmpty(vehicleProductStockSet)){
                //销售车
                List<VehicleProductStock> vehicleSalesProductList = vehicleProductStockSet.
                        stream().filter(product -> VehicleProductTypeEnum.VEHICLE_SALES.getType().equals(product.getVehicleProductType())).collect(Collectors.toList());
                if(!CollectionUtils.isEmpty(vehicleSalesProductList)){
                    for (VehicleProductStock vehicleProductStock : vehicleSalesProductList){
                        VehicleReturnProductVo vehicleReturnProductVo =
                                this.nebulaToolkitService.copyObjectByWhiteList(vehicleProductStock, VehicleReturnProductVo.class, LinkedHashSet.class, ArrayList.class);
                        // The stock row's inventory overwrites the copied quantity, so the view
                        // shows what is still on the vehicle. For example, a row with inventory 12
                        // yields quantity 12.
                        vehicleReturnProductVo.setQuantity(vehicleProductStock.getInventory());
                        vehicleSalesProductVos.add(vehicleReturnProductVo);
                    }
                    vehicleReturnVo.setVehicleSalesProductVos(vehicleSalesProductVos);
                }
                //货车
                List<VehicleProductStock> distributionProductList = vehicleProductStockSet.
                        stream().filter(product -> VehicleProductTypeEnum.DISTRIBUTION.getType().equals(product.getVehicleProductType())).collect(Collectors.toList());
                if(!CollectionUtils.isEmpty(distributionProductList)){
                    for (VehicleProductStock vehicleProductStock : distributionProductList){
                        VehicleReturnProductVo vehicleReturnProductVo =
                                this.nebulaToolkitService.copyObjectByWhiteList(vehicleProductStock, VehicleReturnProductVo.class, LinkedHashSet.class, ArrayList.class);
                        // Same rule as the sales list: the distribution quantity is the stock
                        // inventory, not any quantity field carried over by the copy.
                        vehicleReturnProductVo.setQuantity(vehicleProductStock.getInventory());
                        vehicleDistributionProductVos.add(vehicleReturnProductVo);
                    }
                    vehicleReturnVo.setVehicleDistributionProductVos(vehicleDistributionProductVos);
                }
                //免销车
                List<VehicleProductStock> notSaleProductList = vehicleProductStockSet.
                        stream().filter(product -> VehicleProductTypeEnum.NOT_SALE.getType().equals(product.getVehicleProductType())).collect(Collectors.toList());
                if(!CollectionUtils.isEmpty(notSaleProductList)){
                    for (VehicleProductStock vehicleProductStock : notSaleProductList){
                        VehicleReturnProductVo vehicleReturnProductVo =
                                this.nebulaToolkitService.copyObjectByWhiteList(vehicleProductStock, VehicleReturnProductVo.class, LinkedHashSet.class, ArrayList.class);
                        // Same rule again for not-sale lines: the quantity shown is the remaining
                        // inventory.
                        vehicleReturnProductVo.setQuantity(vehicleProductStock.getInventory());
                        vehicleNotSalesProductVos.add(vehicleReturnProductVo);
                    }
                    vehicleReturnVo.setVehicleNotSalesProductVos(vehicleNotSalesProductVos);
                }
            }
        }else if(VehicleTaskStatusEnum.VEHICLE_RETURN.getType().equals(vehicleTask.getVehicleTaskStatus())){
            // Only unload records of RETURN type for this task are read. findFirst keeps a single
            // record per product type, so a second unload of the same type for the same task does
            // not reach the view.
            List<VehicleUnload> vehicleUnloadList = vehicleUnloadService.
                    findByVehicleTaskCodeAndUnloadType(vehicleTask.getVehicleTaskCode(), VehicleUnloadTypeEnum.RETURN.getType());
            if(!CollectionUtils.isEmpty(vehicleUnloadList)){
                //销售车
                VehicleUnload salesVehicleUnload = vehicleUnloadList.
                        stream().filter(product -> VehicleProductTypeEnum.VEHICLE_SALES.getType().equals(product.getVehicleProductType())).findFirst().orElse(null);
                if(null != salesVehicleUnload){
                    // Here quantities are whatever the unload product copy carries. Unlike the
                    // stock branch, nothing is overwritten.
                    for (VehicleUnloadProduct vehicleUnloadProduct : salesVehicleUnload.getProducts()){
                        VehicleReturnProductVo vehicleReturnProductVo = this.nebulaToolkitService.
                                copyObjectByWhiteList(vehicleUnloadProduct, VehicleReturnProductVo.class, LinkedHashSet.class, ArrayList.class);
                        vehicleSalesProductVos.add(vehicleReturnProductVo);
                    }
                    // The list is attached whenever an unload of this type exists. An unload with
                    // no products therefore gives an empty list rather than an unset one.
                    vehicleReturnVo.setVehicleSalesProductVos(vehicleSalesProductVos);
                }
                //货车
                VehicleUnload distributionVehicleUnload = vehicleUnloadList.
                        stream().filter(product -> VehicleProductTypeEnum.DISTRIBUTION.getType().equals(product.getVehicleProductType())).findFirst().orElse(null);
                if(null != distributionVehicleUnload){
                    for (VehicleUnloadProduct vehicleUnloadProduct : distributionVehicleUnload.getProducts()){
                        VehicleReturnProductVo vehicleReturnProductVo = this.nebulaToolkitService.
                                copyObjectByWhiteList(vehicleUnloadProduct, VehicleReturnProductVo.class, LinkedHashSet.class, ArrayList.class);
                        vehicleDistributionProductVos.add(vehicleReturnProductVo);
                    }
                    // The distribution list follows the same rule: attached whenever a
                    // distribution unload exists, even if it holds no products.
                    vehicleReturnVo.setVehicleDistributionProductVos(vehicleDistributionProductVos);
                }
                //免销车
                VehicleUnload notSaleVehicleUnload = vehicleUnloadList.
                        stream().filter(product -> VehicleProductTypeEnum.NOT_SALE.getType().equals(product.getVehicleProductType())).findFirst().orElse(null);
                if(null != notSaleVehicleUnload){
                    for (VehicleUnloadProduct vehicleUnloadProduct : notSaleVehicleUnload.getProducts()){
                        VehicleReturnProductVo vehicleReturnProductVo = this.nebulaToolkitService.
                                copyObjectByWhiteList(vehicleUnloadProduct, VehicleReturnProductVo.class, LinkedHashSet.class, ArrayList.class);
                        vehicleNotSalesProductVos.add(vehicleReturnProductVo);
                    }
                    // The not-sale list follows the same rule, so its presence reflects the
                    // existence of the unload rather than the number of lines.
                    vehicleReturnVo.setVehicleNotSalesProductVos(vehicleNotSalesProductVos);
                }
            }
        }

        return vehicleReturnVo;
    }

    @Override
    public Page<VehicleReturnVo> findByConditions(Pageable pageable, VehicleReturnDto vehicleReturnDto) {
        // The tenant code from the current context overwrites any value on the DTO, so the query
        // is always limited to the caller's tenant. A null DTO fails here.
        String tenantCode = TenantUtils.getTenantCode();
        vehicleReturnDto.setTenantCode(tenantCode);
        // A null pageable falls back to Constants.DEFAULT_PAGEABLE. The same object is later
        // passed to PageImpl, so the page metadata matches the query that ran.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        Page<VehicleReturn> byConditions = vehicleReturnRepositoryCustom.findByConditions(pageable, vehicleReturnDto);
        List<VehicleReturn> content = byConditions.getContent();
        Page<VehicleReturnVo> vehicleReturnVoPage;
        if (!CollectionUtils.isEmpty(content)) {
            // Rows are copied in repository order and then wrapped in a new ArrayList, because
            // PageImpl takes a List. The total comes from the repository page, not from the size
            // of this content.
            Collection<VehicleReturnVo> vehiclePickUpLoadVos = this.nebulaToolkitService.
                    copyCollectionByWhiteList(content, VehicleReturn.class, VehicleReturnVo.class, LinkedHashSet.class, ArrayList.class);
            vehicleReturnVoPage = new PageImpl<>(new ArrayList<>(vehiclePickUpLoadVos), pageable, byConditions.getTotalElements());
        } else {
            // An empty page reports the repository total, even when the requested page lies past
            // the end of a non-empty result.
            vehicleReturnVoPage = new PageImpl<>(Lists.newArrayList(), pageable, byConditions.getTotalElements());
        }
        return vehicleReturnVoPage;
    }
}
