/*
 * Reads delivery notes for the current tenant, turns them into view objects and records shipping
 * and logistics edits. Single-note and list lookups go through DeliverGoodRepository, and the
 * paged condition query goes through the custom repository. Each copy through NebulaToolkitService
 * carries the products and deliverAttachments relations. The code, order and customer list lookups
 * also fill each note's total price and quantity from its product lines. Shipping stamps the
 * status and time, saves, then calls any registered listeners, while a logistics edit only
 * rewrites the logistics fields. The tenant comes from TenantUtils everywhere except the customer
 * lookup, which takes it as a parameter.
 */
package com.torvevio.empower.business.distribution.service.internal;

import com.torvevio.empower.business.distribution.dto.DeliverGoodDto;
import com.torvevio.empower.business.distribution.dto.DeliverGoodLogisticsDto;
import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.enums.DeliverWay;
import com.torvevio.empower.business.distribution.repository.DeliverGoodRepository;
import com.torvevio.empower.business.distribution.repository.internal.DeliverGoodRepositoryCustom;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.service.listener.DeliverGoodListener;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.distribution.vo.DeliverProductVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @description: 发货的服务接口v
 **/
@Service("DeliverGoodVoServiceImpl")
public class DeliverGoodVoServiceImpl implements DeliverGoodVoService {
    /**
     * Used only by the paged condition query; every other read goes through deliverGoodRepository.
     */
    @Autowired
    @Qualifier("_DeliverGoodRepositoryImpl")
    private DeliverGoodRepositoryCustom deliverGoodRepositoryCustom;

    /**
     * Every copy call here passes the same relation whitelist, and the totals loops read the
     * copied products, so that whitelist and the totals depend on each other.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    @Autowired
    private DeliverGoodRepository deliverGoodRepository;

    /**
     * 发货单发货后会触发此接口
     */
    @Autowired(required = false)
    private List<DeliverGoodListener> deliverGoodListenerList;

    @Override
    public DeliverGoodVo findDetailsById(String id) {
        // A blank id yields an empty view object rather than null, unlike findByDeliverGoodCode,
        // which returns null for a blank code.
        if (StringUtils.isEmpty(id)) {
            return new DeliverGoodVo();
        }
        DeliverGood deliverGood = deliverGoodRepository.findDetailsById(id);
        // No totals are filled on this path, so productTotalPrice and productTotalQuantity keep
        // whatever the copy produced.
        return nebulaToolkitService.copyObjectByWhiteList(deliverGood, DeliverGoodVo.class, LinkedHashSet.class, ArrayList.class,
                new String[]{"products","deliverAttachments"});
    }

    @Override
    public Page<DeliverGoodVo> findByConditions(Pageable pageable, DeliverGoodDto dto) {
        if (null == dto) {
            return new PageImpl<>(Lists.newArrayList(), pageable, 0);
        }
        // Overwrites any tenant code the caller set on the dto, so the query always runs against
        // the current tenant and the caller's object is changed.
        dto.setTenantCode(TenantUtils.getTenantCode());
        Page<DeliverGood> page = deliverGoodRepositoryCustom.findByConditions(pageable, dto);
        List<DeliverGood> content = page.getContent();
        Page<DeliverGoodVo> deliverGoodVoPage;
        // An empty content list yields total 0 even when the repository counted rows. For example,
        // a page past the end of 30 matching rows comes back reporting 0 elements, not 30.
        if (!content.isEmpty()) {
            Collection<DeliverGoodVo> deliverGoodVos =
                    nebulaToolkitService.copyCollectionByWhiteList(content, DeliverGood.class, DeliverGoodVo.class, LinkedHashSet.class, ArrayList.class,
                            new String[]{"products","deliverAttachments"});
            // The copied collection is wrapped in a list in its returned order, and the
            // repository's total count is kept. Paged results carry no computed totals.
            deliverGoodVoPage = new PageImpl<DeliverGoodVo>(new ArrayList<>(deliverGoodVos), pageable, page.getTotalElements());
        } else {
            deliverGoodVoPage = new PageImpl<>(Lists.newArrayList(), pageable, 0);
        }
        return deliverGoodVoPage;
    }

    @Override
    public List<DeliverGoodVo> findByDeliverGoodCodes(List<String> deliverGoodCodes) {
        if (CollectionUtils.isEmpty(deliverGoodCodes)) {
            return new ArrayList();
        }
        // Codes not found for this tenant are simply absent from the result, so the output can be
        // shorter than the input.
        List<DeliverGood> deliverGoodList = deliverGoodRepository.findByDeliverGoodCodesAndTenantCode(deliverGoodCodes,TenantUtils.getTenantCode());
        if (CollectionUtils.isEmpty(deliverGoodList)) {
            return new ArrayList();
        }
        return deliverGoodListToDeliverGoodVoList(deliverGoodList);
    }

    /**
     * Copies the notes, then sums each note's product lines. Subtotals of 10.50 and 4.50 with
     * quantities 2 and 3 give a total price of 15.00 and a total quantity of 5. Both sums start
     * from zero, so a note with no products gets zero totals, and every product line needs a
     * non-null subtotal and quantity for add to work.
     */
    private List<DeliverGoodVo> deliverGoodListToDeliverGoodVoList(List<DeliverGood> deliverGoodList){
        Collection<DeliverGoodVo> deliverGoodVoCollection =
                nebulaToolkitService.copyCollectionByWhiteList(deliverGoodList, DeliverGood.class, DeliverGoodVo.class, LinkedHashSet.class, ArrayList.class,
                        new String[]{"products","deliverAttachments"});
        //设置单据合计数量和合计价格
        for (DeliverGoodVo deliverGoodVo : deliverGoodVoCollection) {
            BigDecimal productTotalPrice = deliverGoodVo.getProducts().stream().map(DeliverProductVo::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
            deliverGoodVo.setProductTotalPrice(productTotalPrice);
            BigDecimal productTotalQuantity = deliverGoodVo.getProducts().stream().map(DeliverProductVo::getDeliverQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
            deliverGoodVo.setProductTotalQuantity(productTotalQuantity);
        }
        return new ArrayList<>(deliverGoodVoCollection);
    }

    @Override
    public DeliverGoodVo findByDeliverGoodCode(String deliverGoodCode) {
        if (StringUtils.isEmpty(deliverGoodCode)) {
            // Returns null here rather than an empty object, so callers must null-check.
            return null;
        }
        DeliverGood deliverGood = deliverGoodRepository.findByDeliverGoodCodeAndTenantCode(deliverGoodCode,TenantUtils.getTenantCode());
        return nebulaToolkitService.copyObjectByWhiteList(deliverGood, DeliverGoodVo.class, LinkedHashSet.class, ArrayList.class,
                new String[]{"products","deliverAttachments"});
    }

    @Override
    @Transactional
    public void deliverGoodByDeliverGoodCode(DeliverGoodLogisticsDto dto) {
        Validate.notNull(dto, "发货时,请求参数不能为空");
        DeliverGood deliverGood = deliverGoodRepository.findByDeliverGoodCodeAndTenantCode(dto.getDeliverGoodCode(),TenantUtils.getTenantCode());
        // Existence is checked before status, so a wrong code fails with the not-found message
        // rather than a status message.
        Validate.notNull(deliverGood, "发货时,查询到的发货单为空");
        Validate.isTrue(DeliverStatus.WAIT_DELIVER.getType().equals(deliverGood.getDeliverStatus()), "发货时,发货单状态必须为待发货");
        // Only the distribution way is excluded, so logistic and any other way can be shipped
        // through this method.
        Validate.isTrue(!DeliverWay.DISTRIBUTION.getType().equals(deliverGood.getDeliverWay()), "发货时,发货单发货类型不能为出车配送");
        deliverGood.setLogisticsOrderCode(dto.getLogisticsOrderCode());
        deliverGood.setLogisticsCompanyCode(dto.getLogisticsCompanyCode());
        deliverGood.setLogisticsCompanyName(dto.getLogisticsCompanyName());
        deliverGood.setLogisticsDate(dto.getLogisticsDate());
        deliverGood.setLogisticsRemark(dto.getLogisticsRemark());
        // The deliver time is always reset to now on shipping; the dto's logisticsDate is stored
        // separately and does not affect it.
        deliverGood.setDeliverTime(new Date());
        deliverGood.setDeliverStatus(DeliverStatus.ALREADY_DELIVER.getType());
        // The note is flushed before listeners run so they see the shipped state in the database.
        // A runtime exception from a listener leaves this transactional method and rolls the
        // status change back with it.
        deliverGoodRepository.saveAndFlush(deliverGood);
        // The listener list can be null because injection is optional, hence the emptiness check
        // before looping.
        if (!CollectionUtils.isEmpty(deliverGoodListenerList)) {
            for(DeliverGoodListener listener : deliverGoodListenerList) {
                listener.deliverGood(deliverGood);
            }
        }
    }

    @Override
    public List<DeliverGoodVo> findByOrderCode(String orderCode) {
        if (StringUtils.isEmpty(orderCode)) {
            return new ArrayList();
        }
        List<DeliverGood> deliverGoods = deliverGoodRepository.findByOrderCodeAndTenantCode(orderCode, TenantUtils.getTenantCode());
        if (CollectionUtils.isEmpty(deliverGoods)) {
            return new ArrayList();
        }
        // Repeats the totals logic of deliverGoodListToDeliverGoodVoList, so a change to how
        // totals are computed has to be made in both places.
        Collection<DeliverGoodVo> deliverGoodVoCollection = nebulaToolkitService.copyCollectionByWhiteList(deliverGoods, DeliverGood.class, DeliverGoodVo.class, LinkedHashSet.class, ArrayList.class,
                new String[]{"products","deliverAttachments"});
        for (DeliverGoodVo deliverGoodVo : deliverGoodVoCollection) {
            BigDecimal productTotalPrice = deliverGoodVo.getProducts().stream().map(DeliverProductVo::getSubtotalAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
            deliverGoodVo.setProductTotalPrice(productTotalPrice);
            BigDecimal productTotalQuantity = deliverGoodVo.getProducts().stream().map(DeliverProductVo::getDeliverQuantity).reduce(BigDecimal.ZERO, BigDecimal::add);
            deliverGoodVo.setProductTotalQuantity(productTotalQuantity);
        }
        return new ArrayList<>(deliverGoodVoCollection);
    }

    @Override
    @Transactional
    public void updateLogisticsByDeliverGoodCode(DeliverGoodLogisticsDto dto) {
        Validate.notNull(dto, "编辑物流信息时,请求参数不能为空");
        DeliverGood deliverGood = deliverGoodRepository.findByDeliverGoodCodeAndTenantCode(dto.getDeliverGoodCode(),TenantUtils.getTenantCode());
        Validate.notNull(deliverGood, "编辑物流信息时,查询到的发货单为空");
        // Only notes already shipped can have their logistics edited; waiting notes must go
        // through deliverGoodByDeliverGoodCode first.
        Validate.isTrue(DeliverStatus.ALREADY_DELIVER.getType().equals(deliverGood.getDeliverStatus()), "编辑物流信息时,发货单状态必须为待收货");
        // Stricter than shipping: the way must be exactly logistic, not merely something other
        // than distribution.
        Validate.isTrue(DeliverWay.LOGISTIC.getType().equals(deliverGood.getDeliverWay()), "编辑物流信息时,发货单发货类型必须为第三方物流");
        deliverGood.setLogisticsOrderCode(dto.getLogisticsOrderCode());
        deliverGood.setLogisticsCompanyCode(dto.getLogisticsCompanyCode());
        deliverGood.setLogisticsCompanyName(dto.getLogisticsCompanyName());
        deliverGood.setLogisticsDate(dto.getLogisticsDate());
        deliverGood.setLogisticsRemark(dto.getLogisticsRemark());
        // Editing logistics keeps the existing deliver time and sets it only when it is missing. The
        // status is left unchanged.
        if (deliverGood.getDeliverTime() == null) {
            deliverGood.setDeliverTime(new Date());
        }
        deliverGoodRepository.saveAndFlush(deliverGood);
    }

    @Override
    public List<DeliverGoodVo> findByCustomerCodesAndDeliverTimeAndTenantCode(List<String> customerCodes, Date taskTime, String tenantCode) {
        // Both customer codes and task time are required; tenantCode is not checked and goes to
        // the repository as given.
        if(CollectionUtils.isEmpty(customerCodes) || null == taskTime){
            return new ArrayList<>();
        }
        List<DeliverGood> deliverGoodList = deliverGoodRepository.findByCustomerCodesAndDeliverTimeAndTenantCode(customerCodes,taskTime,tenantCode);
        if (CollectionUtils.isEmpty(deliverGoodList)) {
            return new ArrayList<>();
        }
        // Results here get the same per-note totals as the code lookup.
        return deliverGoodListToDeliverGoodVoList(deliverGoodList);
    }

}
