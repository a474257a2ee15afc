/*
 * Builds view objects for vehicle pick-up loads. A detail lookup loads one load entity, copies it
 * into a view object, then fetches the distribution and sales product lines that share its vehicle
 * task code and attaches their copied lists. A paged search stamps the current tenant onto the
 * query DTO, runs the custom repository query and copies the page content into view objects while
 * keeping the repository's total count. Every entity-to-view conversion goes through the toolkit
 * service's copy methods.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.sales.dto.VehiclePickUpLoadDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleDistributionProduct;
import com.torvevio.empower.business.sales.entity.vehicle.VehiclePickUpLoad;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleSalesProduct;
import com.torvevio.empower.business.sales.repository.vehicle.internal.VehiclePickUpLoadRepositoryCustom;
import com.torvevio.empower.business.sales.service.vehicle.VehicleDistributionProductService;
import com.torvevio.empower.business.sales.service.vehicle.VehiclePickUpLoadService;
import com.torvevio.empower.business.sales.service.vehicle.VehiclePickUpLoadVoService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSalesProductService;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleDistributionProductVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehiclePickUpLoadVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSalesProductVo;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Registered under an explicit bean name, so injection points that select this implementation by
 * qualifier must use this exact string.
 */
@Service("VehiclePickUpLoadVoServiceImpl")
public class VehiclePickUpLoadVoServiceImpl implements VehiclePickUpLoadVoService {

    @Autowired
    private VehiclePickUpLoadService vehiclePickUpLoadService;

    @Autowired
    private VehicleDistributionProductService vehicleDistributionProductService;

    @Autowired
    private VehicleSalesProductService vehicleSalesProductService;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * The qualifier picks the custom repository bean that runs the condition query used by the
     * paged search.
     */
    @Autowired
    @Qualifier("_VehiclePickUpLoadRepositoryImpl")
    private VehiclePickUpLoadRepositoryCustom vehiclePickUpLoadRepositoryCustom;

    @Override
    public VehiclePickUpLoadVo findDetailsById(String id) {
        // A null, empty or whitespace-only id returns null without touching any service.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // The loaded entity's vehicle task code is the key for both product lookups below, so the
        // view object gets product lists only through that code.
        VehiclePickUpLoad vehiclePickUpLoad = this.vehiclePickUpLoadService.findDetailsById(id);
        VehiclePickUpLoadVo vehiclePickUpLoadVo =
            nebulaToolkitService.copyObjectByWhiteList(
                vehiclePickUpLoad, VehiclePickUpLoadVo.class, HashSet.class, ArrayList.class);
        List<VehicleDistributionProduct> vehicleDistributionProducts =
            vehicleDistributionProductService.findByVehicleTaskCode(
                vehiclePickUpLoad.getVehicleTaskCode());
        // The distribution list is set only when products exist; otherwise the view object's
        // distribution field keeps whatever the entity copy gave it.
        if (!CollectionUtils.isEmpty(vehicleDistributionProducts)) {
            List<VehicleDistributionProductVo> vehicleDistributionProductVos = new ArrayList<>();
            // Each product is copied one by one, so the view list follows the order returned by
            // the distribution product service.
            for (VehicleDistributionProduct vehicleDistributionProduct : vehicleDistributionProducts) {
                VehicleDistributionProductVo vehicleDistributionProductVo =
                    nebulaToolkitService.copyObjectByWhiteList(
                        vehicleDistributionProduct,
                        VehicleDistributionProductVo.class,
                        LinkedHashSet.class,
                        ArrayList.class);
                vehicleDistributionProductVos.add(vehicleDistributionProductVo);
            }

            vehiclePickUpLoadVo.setVehicleDistributionProductVos(vehicleDistributionProductVos);
        }

        List<VehicleSalesProduct> vehicleSalesProducts =
            vehicleSalesProductService.findByVehicleTaskCode(
                   vehiclePickUpLoad.getVehicleTaskCode());
        // With no sales products the method returns early, leaving the sales view list unset while
        // any distribution list attached above is kept.
        if (CollectionUtils.isEmpty(vehicleSalesProducts)) {
            return vehiclePickUpLoadVo;
        }
        List<VehicleSalesProductVo> vehicleSalesProductVos = new ArrayList<>();
        for (VehicleSalesProduct vehicleSalesProduct : vehicleSalesProducts) {
            VehicleSalesProductVo vehicleSalesProductVo =
                nebulaToolkitService.copyObjectByWhiteList(
                    vehicleSalesProduct,
                    VehicleSalesProductVo.class,
                    LinkedHashSet.class,
                    ArrayList.class);
            vehicleSalesProductVos.add(vehicleSalesProductVo);
        }
        // The sales list is attached after the distribution list, so a load can carry both, either
        // one, or neither.
        vehiclePickUpLoadVo.setVehicleSalesProductVos(vehicleSalesProductVos);
        return vehiclePickUpLoadVo;
    }

    @Override
    public Page<VehiclePickUpLoadVo> findByConditions(
        Pageable pageable, VehiclePickUpLoadDto dto) {
        // The tenant code is written onto the caller's DTO, replacing any tenant value already set
        // there, so the search only sees the current tenant's rows; the DTO must be non-null.
        String tenantCode = TenantUtils.getTenantCode();

        dto.setTenantCode(tenantCode);
        // A null pageable falls back to the platform default, so callers may omit paging.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        Page<VehiclePickUpLoad> byConditions =
            vehiclePickUpLoadRepositoryCustom.findByConditions(pageable, dto);
        List<VehiclePickUpLoad> content = byConditions.getContent();
        // An empty content list reports the repository total, for example when the page is past
        // the end.
        if (CollectionUtils.isEmpty(content)) {
            return new PageImpl<>(Lists.newArrayList(), pageable, byConditions.getTotalElements());
        }
        // Converting the whole content list in one call avoids a per-row loop; the result is
        // wrapped in a new ArrayList below because PageImpl takes a List.
        Collection<VehiclePickUpLoadVo> vehiclePickUpLoadVos =
            nebulaToolkitService.copyCollectionByWhiteList(
                content,
                VehiclePickUpLoad.class,
                VehiclePickUpLoadVo.class,
                LinkedHashSet.class,
                ArrayList.class);

        // The repository's total count is passed on rather than the page size, so clients still
        // see the full result size and page count.
        return new PageImpl<>(
            new ArrayList<>(vehiclePickUpLoadVos),
            pageable,
            byConditions.getTotalElements());
    }

}
