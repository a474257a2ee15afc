/*
 * Pages the customers a vehicle salesperson may see. It gathers customer codes from the delivery
 * route of a vehicle task and from the customers linked to matching user accounts, unions them,
 * and passes them with the caller's filters to the customer service's paged query. The route comes
 * from the task found by task code or, only when that task is missing, from the vehicle's current
 * task found by vehicle code. When neither source yields a code, an empty page is returned and the
 * customer query is never called.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.sales.dto.VehicleSalesCustomerConditionsDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSalesCustomerService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.sales.vo.DistributionRouteCustomerVo;
import com.torvevio.empower.business.sales.vo.DistributionRouteDetailVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.user2.sdk.service.user.UserVoService;
import com.torvevio.platform.user2.sdk.vo.UserVo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class VehicleSalesCustomerServiceImpl implements VehicleSalesCustomerService {

    @Autowired
    private VehicleTaskService vehicleTaskService;
    @Autowired
    private DistributionRouteService distributionRouteService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private UserVoService userService;

    @Override
    public Page<Customer> findDetailsByConditions(VehicleSalesCustomerConditionsDto dto, Pageable pageable) {
        // A null filter is replaced by an empty one, and a blank tenant code is filled from the
        // current tenant, so the getters below always run on a non-null object.
        if (dto == null) {
            dto = new VehicleSalesCustomerConditionsDto();
        }
        if (StringUtils.isBlank(dto.getTenantCode())) {
            dto.setTenantCode(TenantUtils.getTenantCode());
        }
        //配送路线编号
        String routeCode = null;
        //配送路线关联的客户编号数据
        Set<String> routeCustomerCodes = Sets.newHashSet();
        Map<String, Object> conditions = Maps.newHashMap();
        // The vehicle code is consulted only as a fallback inside this branch. With a blank task
        // code no route is looked up, even if a vehicle code is given.
        if (StringUtils.isNotBlank(dto.getVehicleTaskCode())) {
            //根据任务编号查询出车任务
            VehicleTask vehicleTask = vehicleTaskService.findByVehicleTaskCode(dto.getVehicleTaskCode());
            //出车任务不存在,根据车辆编号查询是否存在正在执行的任务
            if (vehicleTask == null) {
                if (StringUtils.isNotBlank(dto.getVehicleCode())) {
                    vehicleTask = vehicleTaskService.findVehicleTaskByVehicleCode(dto.getVehicleCode());
                    if (vehicleTask != null) {
                        routeCode = vehicleTask.getRouteCode();
                    }
                }
            } else {
                routeCode = vehicleTask.getRouteCode();
            }
        }
        // A blank route code, a missing route or a route with no customers leaves the set empty,
        // and the result then depends only on the linked users.
        if (StringUtils.isNotBlank(routeCode)) {
            //配送路线详细信息
            DistributionRouteDetailVo route = distributionRouteService.findDetailsByCode(routeCode);
            if (route != null && !CollectionUtils.isEmpty(route.getCustomers())) {
                //配送路线对应的客户数据
                routeCustomerCodes = route.getCustomers().stream().map(DistributionRouteCustomerVo::getCustomerCode).collect(Collectors.toSet());
            }
        }
        List<String> relevanceUsers = Lists.newArrayList();
        // Users are matched by account or name within the current tenant. If a search term is
        // given but nothing matches, the method returns an empty page at once and discards any
        // route customers already found.
        if (StringUtils.isNotBlank(dto.getRelevanceUser())) {
            Set<UserVo> users = userService.findByTenantCodeAndAccountLikeOrNameLike(TenantUtils.getTenantCode(), dto.getRelevanceUser());
            if (CollectionUtils.isEmpty(users)) {
                return Page.empty(pageable);
            }
            relevanceUsers = users.stream().map(UserVo::getAccount).distinct().collect(Collectors.toList());
        }
        //加入关联用户对应的客户编号
        if (!CollectionUtils.isEmpty(relevanceUsers)) {
            Set<String> customerCodes = customerService.findByRelevanceUserAccount(relevanceUsers);
            if (!CollectionUtils.isEmpty(customerCodes)) {
                // Example: route customers {C1, C2} and linked-user customers {C2, C3} give {C1,
                // C2, C3}; the shared code appears once because the codes are held in a set.
                routeCustomerCodes.addAll(customerCodes);
            }
        }
        // An empty set after both sources means no customer is reachable, so an empty page is
        // returned instead of calling the customer query with no codes.
        if (CollectionUtils.isEmpty(routeCustomerCodes)) {
            return Page.empty(pageable);
        }
        // The filters are passed by key name to the customer service's map-based query, which
        // decides how each key is applied.
        conditions.put("customerCodes", routeCustomerCodes);
        conditions.put("enabledState", dto.getEnabledState());
        conditions.put("keyword", dto.getKeyword());
        conditions.put("levelCode", dto.getLevelCode());
        conditions.put("categoryCode", dto.getCategoryCode());
        conditions.put("saleAreaCode", dto.getSaleAreaCode());
        conditions.put("enabledState", true);
        return customerService.findDetailsByConditions(pageable, conditions);
    }

}
