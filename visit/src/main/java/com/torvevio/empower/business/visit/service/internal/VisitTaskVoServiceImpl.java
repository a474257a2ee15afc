/*
 * Creates, updates and reads visit tasks, turning between view objects and VisitTask entities and
 * filling the views with data from other services. Writes copy the incoming view into entities and
 * hand them to VisitTaskService, inside a transaction. Reads get tasks from the repositories and
 * then add customer details, user names, pictures and linked order, return, receipt and payment
 * records. The panel and progress queries both call findByConditions, which stamps the current
 * tenant code onto the condition object and then runs the query. Every query here reads the tenant
 * code from TenantUtils, and several of them change the dto passed in by the caller.
 */
package com.torvevio.empower.business.visit.service.internal;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;
import com.torvevio.empower.business.order.service.OrderInfoVoService;
import com.torvevio.empower.business.order.service.ReturnInfoVoService;
import com.torvevio.empower.business.order.vo.OrderInfoVo;
import com.torvevio.empower.business.order.vo.ReturnInfoVo;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.service.DefrayInfoService;
import com.torvevio.empower.business.payment.service.ReceiptInfoService;
import com.torvevio.empower.business.visit.dto.VisitTaskDto;
import com.torvevio.empower.business.visit.entity.VisitPicture;
import com.torvevio.empower.business.visit.entity.VisitTask;
import com.torvevio.empower.business.visit.entity.VisitTaskOrderMapping;
import com.torvevio.empower.business.visit.enums.VisitTaskOrderType;
import com.torvevio.empower.business.visit.enums.VisitTaskStatus;
import com.torvevio.empower.business.visit.repository.VisitTaskRepository;
import com.torvevio.empower.business.visit.repository.internal.VisitTaskRepositoryCustom;
import com.torvevio.empower.business.visit.service.VisitPictureService;
import com.torvevio.empower.business.visit.service.VisitTaskOrderMappingService;
import com.torvevio.empower.business.visit.service.VisitTaskService;
import com.torvevio.empower.business.visit.service.VisitTaskVoService;
import com.torvevio.empower.business.visit.vo.VisitTaskDetailsVo;
import com.torvevio.empower.business.visit.vo.VisitTaskPageVo;
import com.torvevio.empower.business.visit.vo.VisitTaskPanelVo;
import com.torvevio.empower.business.visit.vo.VisitTaskVo;
import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.user2.entity.UserEntity;
import com.torvevio.platform.user2.service.user.UserService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 拜访任务Vo编排接口实现类
 */
@Service("VisitTaskVoServiceImpl")
public class VisitTaskVoServiceImpl implements VisitTaskVoService {

    @Autowired
    private VisitTaskRepository visitTaskRepository;

    /**
     * Custom repository for condition queries: findByConditions returns one page and
     * countByConditions returns only a count. The qualifier chooses the named implementation bean.
     */
    @Autowired
    @Qualifier("_VisitTaskRepositoryImpl")
    private VisitTaskRepositoryCustom visitTaskRepositoryCustom;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Autowired
    private CustomerService customerService;

    @Autowired
    private UserService userService;

    @Autowired
    private VisitPictureService visitPictureService;

    @Autowired
    private VisitTaskService visitTaskService;

    @Autowired
    private VisitTaskOrderMappingService visitTaskOrderMappingService;

    @Autowired
    private OrderInfoVoService orderInfoVoService;

    @Autowired
    private ReceiptInfoService receiptInfoService;

    @Autowired
    private DefrayInfoService defrayInfoService;

    @Autowired
    private ReturnInfoVoService returnInfoVoService;

    @Override
    @Transactional
    public VisitTaskVo create(VisitTaskVo visitTaskVo) {
        // The checks run before anything is written, so a failed check creates no tasks.
        // Validate.notNull throws NullPointerException, and the other checks throw
        // IllegalArgumentException.
        Validate.notNull(visitTaskVo, "\u62dc\u8bbf\u4efb\u52a1\u4e0d\u80fd\u4e3a\u7a7a");
        Validate.notEmpty(visitTaskVo.getCustomerList(), "\u62dc\u8bbf\u5ba2\u6237\u4e0d\u80fd\u4e3a\u7a7a");
        // Customer codes must be unique. The list size must equal the count of distinct codes, so
        // [A, B, A] gives 3 against 2 and is rejected.
        Validate.isTrue(visitTaskVo.getCustomerList().size() == visitTaskVo.getCustomerList().stream().map(Customer::getCustomerCode).distinct().count(), "\u5ba2\u6237\u91cd\u590d\u6dfb\u52a0");
        // Creates one task per customer. Each task is a fresh copy of the same view with only the
        // customer code changed, so all tasks share every other copied field. The method is
        // @Transactional, so a runtime exception on any customer rolls back the tasks created
        // before it.
        for(Customer customer : visitTaskVo.getCustomerList()) {
            VisitTask visitTask = nebulaToolkitService.copyObjectByWhiteList(visitTaskVo, VisitTask.class, LinkedHashSet.class, ArrayList.class);
            visitTask.setCustomerCode(customer.getCustomerCode());
            visitTaskService.create(visitTask);
        }
        // Returns the view it was given, not the tasks it created.
        return visitTaskVo;
    }

    @Override
    @Transactional
    public VisitTaskVo update(VisitTaskVo visitTaskVo) {
        Validate.notNull(visitTaskVo, "\u62dc\u8bbf\u4efb\u52a1\u4e0d\u80fd\u4e3a\u7a7a");
        // The entity is built from the view alone, so any field the copy leaves out reaches
        // VisitTaskService.update as null or its default.
        VisitTask visitTask = nebulaToolkitService.copyObjectByWhiteList(visitTaskVo, VisitTask.class, LinkedHashSet.class, ArrayList.class);
        visitTaskService.update(visitTask);
        return visitTaskVo;
    }

    @Override
    public VisitTaskDetailsVo findDetailsById(String id) {
        // A null or empty id gives an empty details object and no lookup. An id that is given but
        // matches no task makes Validate.notNull throw instead.
        if (StringUtils.isEmpty(id)) {
            return new VisitTaskDetailsVo();
        }
        VisitTask visitTask = visitTaskRepository.findDetailsById( id);
        Validate.notNull(visitTask, "\u67e5\u8be2\u5230\u7684\u62dc\u8bbf\u4efb\u52a1\u4e3a\u7a7a");
        return buildVisitTaskDetailsVo(visitTask);
    }

    @Override
    public VisitTaskDetailsVo findByCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return new VisitTaskDetailsVo();
        }
        // The lookup is limited to the current tenant, so a code that exists only under another
        // tenant is treated as not found.
        VisitTask visitTask = visitTaskRepository.findByCodeAndTenantCode(code, TenantUtils.getTenantCode());
        Validate.notNull(visitTask, "\u67e5\u8be2\u5230\u7684\u62dc\u8bbf\u4efb\u52a1\u4e3a\u7a7a");
        return buildVisitTaskDetailsVo(visitTask);
    }

    @Override
    public Page<VisitTaskPageVo> findByConditions(Pageable pageable, VisitTaskDto dto) {
        // A null dto gives an empty page with a total of 0 and no query.
        if(null == dto){
            return new PageImpl<>(Lists.newArrayList(), pageable, 0);
        }
        // Replaces any tenant code on the caller's dto, so results always come from the current
        // tenant.
        dto.setTenantCode(TenantUtils.getTenantCode());
        Page<VisitTask> page = visitTaskRepositoryCustom.findByConditions(pageable,dto);
        List<VisitTask> content = page.getContent();
        Page<VisitTaskPageVo> visitTaskPageVoPage;
        // If the page is empty, the result has a total of 0, even when the query reported a
        // nonzero total, for example a page index past the last page.
        if(!content.isEmpty()){
            Collection<VisitTaskPageVo> visitTaskPageVos = nebulaToolkitService.copyCollectionByWhiteList(content,VisitTask.class,VisitTaskPageVo.class,LinkedHashSet.class,ArrayList.class);
            // Enriches the copied views in place. It matches them to the entities by code and
            // customer code, not by position.
            buildVisitTaskPageVo(content,visitTaskPageVos);
            visitTaskPageVoPage = new PageImpl<>(new ArrayList<>(visitTaskPageVos),pageable,page.getTotalElements());
        }else{
            visitTaskPageVoPage =  new PageImpl<>(Lists.newArrayList(), pageable, 0);
        }
        return visitTaskPageVoPage;
    }

    @Override
    public List<VisitTaskPanelVo> findByPanel(Pageable pageable, VisitTaskDto visitTaskDto) {
        List<VisitTaskPanelVo> list = new ArrayList<>();
        if(null == visitTaskDto){
            return list;
        }
        visitTaskDto.setTenantCode(TenantUtils.getTenantCode());
        // The total is counted once, before the loop sets any status. It therefore counts every
        // status, or only the status the caller already set, and each panel gets this same number.
        Integer total = visitTaskRepositoryCustom.countByConditions(visitTaskDto);
        for(VisitTaskStatus visitTaskStatus : VisitTaskStatus.values()){
            VisitTaskPanelVo visitTaskPanelVo = new VisitTaskPanelVo();
            // Changes the caller's dto on each pass. After the loop the dto still holds the last
            // enum value's status.
            visitTaskDto.setVisitTaskStatus(visitTaskStatus.getType());
            // Runs a full paged and enriched query for each status, so the number of queries grows
            // with the number of VisitTaskStatus values.
            Page<VisitTaskPageVo> page = this.findByConditions(pageable,visitTaskDto);
            visitTaskPanelVo.setVisitTaskStatus(visitTaskStatus.getType());
            visitTaskPanelVo.setVisitTaskVoPage(page);
            visitTaskPanelVo.setTotal(total);
            list.add(visitTaskPanelVo);
        }
        return list;
    }

    @Override
    @Transactional
    public VisitTaskVo createVisitTaskByCustomer(VisitTaskVo visitTaskVo) {
        Validate.notNull(visitTaskVo, "\u62dc\u8bbf\u4efb\u52a1\u4e0d\u80fd\u4e3a\u7a7a");
        // Creates a single task, taking the customer code from the view itself. Unlike create, it
        // runs no customer-list or duplicate checks.
        VisitTask visitTask = nebulaToolkitService.copyObjectByWhiteList(visitTaskVo, VisitTask.class, LinkedHashSet.class, ArrayList.class);
        visitTaskService.create(visitTask);
        return visitTaskVo;
    }

    @Override
    public String findProgressByConditions(VisitTaskDto dto) {
        if(null == dto) {
            return "";
        }
        //排除已取消状态
        List<Integer> visitTaskStatusNots = new ArrayList<>();
        visitTaskStatusNots.add(VisitTaskStatus.CANCEL.getType());
        // Writes the exclusion onto the caller's dto, so it stays in effect for the second query
        // too.
        dto.setVisitTaskStatusNots(visitTaskStatusNots);
        // Loads every matching task in one page of Integer.MAX_VALUE rows and uses the row count
        // as the denominator. Each row also goes through the full enrichment in
        // buildVisitTaskPageVo.
        Page<VisitTaskPageVo> denominatorPage = this.findByConditions(PageRequest.of(0, Integer.MAX_VALUE), dto);
        if (CollectionUtils.isEmpty(denominatorPage.getContent())) {
            return "";
        }
        Integer denominator = denominatorPage.getContent().size();
        //查询已拜访
        dto.setVisitTaskStatus(VisitTaskStatus.VISITED.getType());
        Page<VisitTaskPageVo> numeratorPage = this.findByConditions(PageRequest.of(0, Integer.MAX_VALUE), dto);
        if (CollectionUtils.isEmpty(numeratorPage.getContent())) {
            // No visited tasks gives "0/denominator", for example "0/7". An empty string is
            // returned only when the dto is null or there are no non-cancelled tasks.
            return "0" + "/" + denominator;
        }
        Integer numerator = numeratorPage.getContent().size();
        return numerator + "/" + denominator;
    }

    /**
     * 构建拜访任务分页vo信息
     * @param content
     * @param visitTaskPageVos
     */
    private void buildVisitTaskPageVo(List<VisitTask> content, Collection<VisitTaskPageVo> visitTaskPageVos){
        // The maps start empty, so when a lookup returns nothing the containsKey checks below are
        // false and those fields stay unset.
        Map<String, Customer> customerMap = new HashMap<>();
        Map<String,String> userMap = new HashMap<>();
        Map<String,List<VisitTaskOrderMapping>> visitTaskOrderMap = new HashMap<>();
        Map<String,List<VisitPicture>> visitTaskPictureMap = new HashMap<>();

        List<String> visitTaskCodes = content.stream().map(VisitTask::getCode).collect(Collectors.toList());
        List<String> customerCodes = content.stream().map(VisitTask::getCustomerCode).collect(Collectors.toList());
        List<String> saleManAccounts = content.stream().map(VisitTask::getSaleManAccount).collect(Collectors.toList());
        List<String> userAccounts = content.stream().map(UuidOpEntity::getCreateAccount).collect(Collectors.toList());
        // Creator and salesman accounts go into one list, so a single user query resolves both
        // names.
        userAccounts.addAll(saleManAccounts);
        //查询客户信息
        List<Customer> customerList = customerService.findByCustomerCodes(customerCodes);
        if (!CollectionUtils.isEmpty(customerList)) {
            // Collectors.toMap throws IllegalStateException on a repeated key. Two customers with
            // the same code in the result would make the whole page fail.
            customerMap = customerList.stream().collect(Collectors.toMap(Customer::getCustomerCode, Function.identity()));
        }
        //查询用户信息
        Set<UserEntity> userSet = userService.findByTenantCodeAndAccounts(TenantUtils.getTenantCode(), userAccounts);
        if (!CollectionUtils.isEmpty(userSet)) {
            // Same rule as the customer map: a repeated account in the user set throws.
            // Collectors.toMap also throws NullPointerException if a user name is null.
            userMap = userSet.stream().collect(Collectors.toMap(UserEntity::getAccount, UserEntity::getUserName));
        }
        //查询任务关联信息
        List<VisitTaskOrderMapping> visitTaskOrderMappingList = visitTaskOrderMappingService.findByVisitTaskCodes(visitTaskCodes);
        if (!CollectionUtils.isEmpty(visitTaskOrderMappingList)){
            // Groups mappings by task code so each row can check its own order types without
            // another query.
            visitTaskOrderMap = visitTaskOrderMappingList.stream().collect(Collectors.groupingBy(VisitTaskOrderMapping::getVisitTaskCode));
        }

        //查询拍照信息
        List<VisitPicture> visitPictureList = visitPictureService.findByVisitTaskCodes(visitTaskCodes);
        if (!CollectionUtils.isEmpty(visitPictureList)){
            visitTaskPictureMap = visitPictureList.stream().collect(Collectors.groupingBy(VisitPicture::getVisitTaskCode));
        }
        // Each view gets names, customer data and a visit-content summary from the maps built
        // above. All lookups go through maps, and no queries run in this loop.
        for (VisitTaskPageVo visitTaskPageVo:visitTaskPageVos){
            //创建人名称
            if(userMap.containsKey(visitTaskPageVo.getCreateAccount())){
                visitTaskPageVo.setCreateName(userMap.get(visitTaskPageVo.getCreateAccount()));
            }
            //业务员名称
            if(userMap.containsKey(visitTaskPageVo.getSaleManAccount())){
                visitTaskPageVo.setSaleManName(userMap.get(visitTaskPageVo.getSaleManAccount()));
            }
            //客户信息
            if (customerMap.containsKey(visitTaskPageVo.getCustomerCode())){
                Customer customer = customerMap.get(visitTaskPageVo.getCustomerCode());
                visitTaskPageVo.setCustomerName(customer.getCustomerName());
                if(null != customer.getCustomerLevel()){
                    visitTaskPageVo.setCustomerLevel(customer.getCustomerLevel().getLevelName());
                }
                if(null !=customer.getCustomerCategory()){
                    visitTaskPageVo.setCustomerCategory(customer.getCustomerCategory().getName());
                }
                if(null !=customer.getSalesArea()){
                    visitTaskPageVo.setSalesName(customer.getSalesArea().getSalesAreaName());
                }
                visitTaskPageVo.setPhone(customer.getPhone());
                //客户地址
                visitTaskPageVo.setAddress(customer.getDetailAddress());
                if(!CollectionUtils.isEmpty(customer.getDeliveryInfos())){
                    // Uses the first delivery info marked as default. If there is none, an empty
                    // CustomerDeliveryInfo is used, its address is null, and the detail address is
                    // kept.
                    CustomerDeliveryInfo customerDeliveryInfo = customer.getDeliveryInfos().stream().filter(o->o.getDefaultUse()).findFirst().orElse(new CustomerDeliveryInfo());
                    if(null != customerDeliveryInfo.getAddress()){
                        visitTaskPageVo.setAddress(customerDeliveryInfo.getAddress());
                    }
                }
                visitTaskPageVo.setLongitude(customer.getLongitude());
                visitTaskPageVo.setLatitude(customer.getLatitude());
            }
            //组装拜访内容
            StringBuilder visitContent = new StringBuilder("\u65e5\u5e38\u62dc\u8bbf");
            if (visitTaskPictureMap.containsKey(visitTaskPageVo.getCode())) {
                visitContent.append(",\u7167\u7247\u91c7\u96c6");
            }
            if (visitTaskOrderMap.containsKey(visitTaskPageVo.getCode())){
                List<VisitTaskOrderMapping> orderMappingList = visitTaskOrderMap.get(visitTaskPageVo.getCode());
                //拜访内容–开单
                VisitTaskOrderMapping order = orderMappingList.stream().filter(item -> VisitTaskOrderType.ORDER.getType().equals(item.getOrderType())).findFirst().orElse(null);
                if (null != order){
                    visitContent.append(",\u5f00\u5355");
                }
                //拜访内容-退货
                VisitTaskOrderMapping returnOrder = orderMappingList.stream().filter(item -> VisitTaskOrderType.RETURN.getType().equals(item.getOrderType())).findFirst().orElse(null);
                if (null != returnOrder){
                    visitContent.append(",\u9000\u8d27");
                }
                //拜访内容-收款
                VisitTaskOrderMapping receipt = orderMappingList.stream().filter(item -> VisitTaskOrderType.RECEIPT.getType().equals(item.getOrderType())).findFirst().orElse(null);
                if (null != receipt){
                    visitContent.append(",\u6536\u6b3e");
                }
                //拜访内容-付款
                VisitTaskOrderMapping defray = orderMappingList.stream().filter(item -> VisitTaskOrderType.DEFRAY.getType().equals(item.getOrderType())).findFirst().orElse(null);
                if (null != defray){
                    visitContent.append(",\u4ed8\u6b3e");
                }
            }
            visitTaskPageVo.setVisitContent(visitContent.toString());
        }
    }
    
    /**
     * 构建拜访任务详情VO
     * @param visitTask
     * @return
     */
    private VisitTaskDetailsVo buildVisitTaskDetailsVo(VisitTask visitTask) {
        // Builds the details view with one service call per related record. The order, return,
        // receipt and payment sections are filled only for types that have mappings, and sections
        // with no mappings stay unset.
        VisitTaskDetailsVo visitTaskDetailsVo = nebulaToolkitService.copyObjectByWhiteList(visitTask, VisitTaskDetailsVo.class, LinkedHashSet.class, ArrayList.class);
        //设置创建人名称
        UserEntity user = userService.findByTenantCodeAndAccount(TenantUtils.getTenantCode(), visitTask.getCreateAccount());
        if (null != user) {
            visitTaskDetailsVo.setCreateName(user.getUserName());
        }
        //设置业务员名称
        UserEntity saleUser = userService.findByTenantCodeAndAccount(TenantUtils.getTenantCode(), visitTask.getSaleManAccount());
        if (null != saleUser) {
            visitTaskDetailsVo.setSaleManName(saleUser.getUserName());
        }
        //设置客户信息
        Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), visitTask.getCustomerCode());
        // Copies the customer together with its category, level and sales area, so those nested
        // objects reach the view. The page view gets only their names.
        CustomerVo customerVo = nebulaToolkitService.copyObjectByWhiteList(customer, CustomerVo.class, LinkedHashSet.class, ArrayList.class, "customerCategory", "customerLevel", "salesArea");
        visitTaskDetailsVo.setCustomer(customerVo);
        //拜访照片信息
        List<VisitPicture> visitPictures = visitPictureService.findByVisitTaskCode(visitTask.getCode());
        visitTaskDetailsVo.setVisitPictures(visitPictures);
        //订单信息
        List<VisitTaskOrderMapping> orderMappingList = visitTaskOrderMappingService.findByVisitTaskCode(visitTask.getCode());
        if (!CollectionUtils.isEmpty(orderMappingList)) {
            List<String> orderCodes = orderMappingList.stream().filter(o->VisitTaskOrderType.ORDER.getType().equals(o.getOrderType())).map(VisitTaskOrderMapping::getRelevanceCode).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(orderCodes)) {
                // Fetches every linked order in one page of Integer.MAX_VALUE rows, filtered by
                // the collected order codes.
                Pageable pageable = PageRequest.of(0, Integer.MAX_VALUE);
                OrderInfoConditionDto dto = new OrderInfoConditionDto();
                dto.setOrderCodes(orderCodes);
                Page<OrderInfoVo> orderPage = orderInfoVoService.findByConditions(pageable, dto);
                List<OrderInfoVo> orderInfos = orderPage.getContent();
                visitTaskDetailsVo.setOrderInfos(orderInfos);
            }
            //退货信息
            List<String> returnInfoCodes = orderMappingList.stream().filter(o->VisitTaskOrderType.RETURN.getType().equals(o.getOrderType())).map(VisitTaskOrderMapping::getRelevanceCode).collect(Collectors.toList());
            List<ReturnInfoVo> returnInfos = new ArrayList<>();
            if(!CollectionUtils.isEmpty(returnInfoCodes)){
                // Returns are loaded one call per code, so a task with n return mappings makes n
                // calls. Each result is added to the list as the call returns it.
                for (String returnInfoCode : returnInfoCodes) {
                    ReturnInfoVo returnInfoVo = returnInfoVoService.findDetailsByReturnCode(returnInfoCode);
                    returnInfos.add(returnInfoVo);
                }
                visitTaskDetailsVo.setReturnInfos(returnInfos);
            }
            //收款单
            List<String> receiptCodes = orderMappingList.stream().filter(o->VisitTaskOrderType.RECEIPT.getType().equals(o.getOrderType())).map(VisitTaskOrderMapping::getRelevanceCode).collect(Collectors.toList());
            if(!CollectionUtils.isEmpty(receiptCodes)){
                // The receipt lookup takes only codes. Filtering on the task's tenant code drops
                // receipts that have the same code but belong to another tenant.
                List<ReceiptInfo> receiptInfos = receiptInfoService.findByReceipts(receiptCodes).stream().filter(r -> visitTask.getTenantCode().equals(r.getTenantCode())).collect(Collectors.toList());
                visitTaskDetailsVo.setReceiptInfos(receiptInfos);
            }
            //付款单
            List<String> defrayCodes = orderMappingList.stream().filter(o->VisitTaskOrderType.DEFRAY.getType().equals(o.getOrderType())).map(VisitTaskOrderMapping::getRelevanceCode).collect(Collectors.toList());
            if(!CollectionUtils.isEmpty(defrayCodes)){
                // Payment records get the same tenant filter as receipts, for the same reason.
                List<DefrayInfo> defrayInfos = defrayInfoService.findByDefrayCodes(defrayCodes).stream().filter(d -> visitTask.getTenantCode().equals(d.getTenantCode())).collect(Collectors.toList());
                visitTaskDetailsVo.setDefrayInfos(defrayInfos);
            }
        }
        // The formatted duration is set only when a duration is stored. Otherwise the field stays
        // unset.
        if (null != visitTask.getVisitDuration()) {
            visitTaskDetailsVo.setVisitDurationFormat(formatVisitDuration(visitTask.getVisitDuration()));
        }
        return visitTaskDetailsVo;
    }

    /**
     * Treats visitDuration as milliseconds and returns hours, minutes and seconds, each followed
     * by a fixed unit label. Hours are not wrapped at a day, so 90,000,000 ms gives 25 hours, 0
     * minutes, 0 seconds. Leftover milliseconds are dropped, and 3,723,999 ms gives 1 hour, 2
     * minutes, 3 seconds.
     */
    private String formatVisitDuration(Long visitDuration) {
        // Every constant is a multiple of the next one down, so taking the remainder by nd before
        // nh changes nothing. The minutes come out as (d % nh) / nm.
        long nd = 1000 * 24 * 60 * 60;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;
        long ns = 1000;
        // 获得小时
        long hour = visitDuration / nh;
        // 获得分钟
        long min = ((visitDuration % nd) % nh) / nm;
        // 获得秒钟
        long sec = (((visitDuration % nd) % nh) % nm) / ns;
        return hour + "\u5c0f\u65f6" + min + "\u5206" + sec + "\u79d2";
    }

}
