/*
 * Translates marketing messages between the page object MarketingMessageVo and the stored
 * MarketingMessage, whose recipients live in one flat set of MessageCustomerMapping entries. On
 * create and update, transformMessageCustomerMapping flattens the category, level and sales area
 * lists, the specified customer codes and the imported phone/name entries into that set before
 * MarketingMessageService saves it. On read, transMarketingMessageVo splits the set back into
 * those lists. It looks up specified customers by code through CustomerService to fill in their
 * display details. The message's send customer type picks the branch in both directions, while
 * imported entries are handled outside that choice.
 */
package com.torvevio.empower.business.marketing.service.internal;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.marketing.common.enums.CustomerScopeType;
import com.torvevio.empower.business.marketing.common.enums.SendCustomerType;
import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.entity.MessageCustomerMapping;
import com.torvevio.empower.business.marketing.service.MarketingMessageService;
import com.torvevio.empower.business.marketing.service.MarketingMessageVoService;
import com.torvevio.empower.business.marketing.vo.MarketingMessageVo;
import com.torvevio.empower.business.marketing.vo.SmsCustomerCategoryVo;
import com.torvevio.empower.business.marketing.vo.SmsCustomerLevelVo;
import com.torvevio.empower.business.marketing.vo.SmsSalesAreaVo;
import com.torvevio.empower.business.marketing.vo.SpecifiedCustomerVo;
import com.torvevio.platform.common.service.NebulaToolkitService;

import java.util.ArrayList;
import java.util.HashSet;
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
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * vo service
 */
@Service
public class MarketingMessageVoServiceImpl implements MarketingMessageVoService {

    /**
     * Saves and loads MarketingMessage entities; the three public methods hand persistence to it
     * and only convert before and after.
     */
    @Autowired
    private MarketingMessageService marketingMessageService;

    /**
     * Performs every property copy between page object and entity, each time with the same
     * collection types and the variableConfig white list.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * Used only when reading a specified-customer message, to resolve stored customer codes into
     * full Customer records.
     */
    @Autowired
    private CustomerService customerService;

    /**
     * Runs in one transaction: copies the page object into an entity, sets the recipients built by
     * transformMessageCustomerMapping, saves, then copies the saved entity back. A null argument
     * fails with the Validate message before any work. The scope lists and specified customers on
     * the result come from the caller's object, not from the saved mappings, so the response
     * mirrors what was sent; findDetailsById shows the stored form.
     */
    @Override
    @Transactional
    public MarketingMessageVo create(MarketingMessageVo marketingMessageVo) {
        Validate.notNull(marketingMessageVo, "进行当前操作时，信息对象必须传入!!");
        // The recipient set is built separately and assigned after this copy, so the mappings
        // built below replace whatever recipient value the copy leaves on the entity.
        MarketingMessage marketingMessage = nebulaToolkitService.copyObjectByWhiteList(marketingMessageVo, MarketingMessage.class, LinkedHashSet.class, ArrayList.class, new String[]{"variableConfig"});
        Set<MessageCustomerMapping> messageCustomerMappingSet = new HashSet<>();
        //转换对象
        transformMessageCustomerMapping(marketingMessageVo, messageCustomerMappingSet);
        marketingMessage.setMessageCustomerMapping(messageCustomerMappingSet);
        MarketingMessage dbMarketingMessage = marketingMessageService.create(marketingMessage);
        MarketingMessageVo dbMarketingMessageVo = nebulaToolkitService.copyObjectByWhiteList(dbMarketingMessage, MarketingMessageVo.class, LinkedHashSet.class, ArrayList.class, new String[]{"variableConfig"});
        // Echo the caller's four recipient lists onto the result; unlike findDetailsById, the
        // saved mappings are not unpacked here.
        dbMarketingMessageVo.setCustomerCategorys(marketingMessageVo.getCustomerCategorys());
        dbMarketingMessageVo.setCustomerLevels(marketingMessageVo.getCustomerLevels());
        dbMarketingMessageVo.setSalesAreas(marketingMessageVo.getSalesAreas());
        dbMarketingMessageVo.setSpecifiedCustomerVos(marketingMessageVo.getSpecifiedCustomerVos());
        return dbMarketingMessageVo;
    }

    /**
     * Same steps as create inside one transaction, but passes the entity to
     * marketingMessageService.update. The entity carries only the recipients rebuilt from this
     * page object, not any previously stored set.
     */
    @Override
    @Transactional
    public MarketingMessageVo update(MarketingMessageVo marketingMessageVo) {
        Validate.notNull(marketingMessageVo, "进行当前操作时，信息对象必须传入!!");
        MarketingMessage marketingMessage = nebulaToolkitService.copyObjectByWhiteList(marketingMessageVo, MarketingMessage.class, LinkedHashSet.class, ArrayList.class, new String[]{"variableConfig"});
        Set<MessageCustomerMapping> messageCustomerMappingSet = new HashSet<>();
        //转换对象
        transformMessageCustomerMapping(marketingMessageVo, messageCustomerMappingSet);
        marketingMessage.setMessageCustomerMapping(messageCustomerMappingSet);
        MarketingMessage dbMarketingMessage = marketingMessageService.update(marketingMessage);
        MarketingMessageVo dbMarketingMessageVo = nebulaToolkitService.copyObjectByWhiteList(dbMarketingMessage, MarketingMessageVo.class, LinkedHashSet.class, ArrayList.class, new String[]{"variableConfig"});
        // As in create, the returned lists mirror the request rather than the stored mappings.
        dbMarketingMessageVo.setCustomerCategorys(marketingMessageVo.getCustomerCategorys());
        dbMarketingMessageVo.setCustomerLevels(marketingMessageVo.getCustomerLevels());
        dbMarketingMessageVo.setSalesAreas(marketingMessageVo.getSalesAreas());
        dbMarketingMessageVo.setSpecifiedCustomerVos(marketingMessageVo.getSpecifiedCustomerVos());
        return dbMarketingMessageVo;
    }

    /**
     * Returns null instead of throwing for a blank id (null, empty or whitespace only, per
     * StringUtils.isBlank) and for an id the service cannot find.
     */
    @Override
    public MarketingMessageVo findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        MarketingMessage dbMarketingMessage = marketingMessageService.findDetailsById(id);
        if (null == dbMarketingMessage) {
            return null;
        }
        MarketingMessageVo marketingMessageVo = nebulaToolkitService.copyObjectByWhiteList(dbMarketingMessage, MarketingMessageVo.class, LinkedHashSet.class, ArrayList.class, new String[]{"variableConfig"});
        // Must follow the copy: it sets the scope lists and specified customers on the copied
        // object, leaving its other fields as copied.
        transMarketingMessageVo(dbMarketingMessage, marketingMessageVo);
        return marketingMessageVo;
    }

    /**
     * 转换对象  将页面对象转换成数据对象
     *
     * @param marketingMessageVo
     * @param messageCustomerMappingSet
     */
    private void transformMessageCustomerMapping(MarketingMessageVo marketingMessageVo, Set<MessageCustomerMapping> messageCustomerMappingSet) {
        // At most one of the two branches runs, chosen by the message's send customer type; any
        // other type adds no scope or code mappings.
        if (SendCustomerType.CUSTOMER_SCOPE.getType().equals(marketingMessageVo.getSendCustomerType())) {
            customerScopeVoToMessageCustomerMapping(marketingMessageVo.getCustomerCategorys(), marketingMessageVo.getCustomerLevels(), marketingMessageVo.getSalesAreas(), messageCustomerMappingSet);
        } else if (SendCustomerType.SPECIFIED_CUSTOMER.getType().equals(marketingMessageVo.getSendCustomerType())) {
            // For specified customers, a null or empty list fails with IllegalArgumentException
            // before anything is saved. Every entry except imported ones becomes a
            // code-only mapping here.
            Validate.isTrue(!CollectionUtils.isEmpty(marketingMessageVo.getSpecifiedCustomerVos()), "发送客户为指定客户时，客户不能为空");
            for (SpecifiedCustomerVo specifiedCustomerVo : marketingMessageVo.getSpecifiedCustomerVos()) {
                // Imported entries carry a phone and name instead of a customer code, so they are
                // left to the import pass below.
                if (SendCustomerType.IMPORT_CUSTOMER.getType().equals(specifiedCustomerVo.getSendCustomerType())) {
                    continue;
                }
                MessageCustomerMapping messageCustomerMapping = new MessageCustomerMapping();
                // The mapping is tagged SPECIFIED_CUSTOMER whatever type the entry itself had, as
                // long as it is not IMPORT_CUSTOMER.
                messageCustomerMapping.setSendCustomerType(SendCustomerType.SPECIFIED_CUSTOMER.getType());
                messageCustomerMapping.setCustomerCode(specifiedCustomerVo.getCustomerCode());
                messageCustomerMappingSet.add(messageCustomerMapping);
            }
        }
        // The import pass runs for every send type, including CUSTOMER_SCOPE; a null or empty
        // specified list ends the method with only the mappings built above.
        if (CollectionUtils.isEmpty(marketingMessageVo.getSpecifiedCustomerVos())) {
            return;
        }
        // Example: entries [code A001, imported phone P name N, code A002] under
        // SPECIFIED_CUSTOMER give two code mappings above and one phone/name mapping here, three
        // in all if the set keeps them distinct.
        List<SpecifiedCustomerVo> importCustomerList = marketingMessageVo.getSpecifiedCustomerVos().stream().filter(o -> SendCustomerType.IMPORT_CUSTOMER.getType().equals(o.getSendCustomerType())).collect(Collectors.toList());
        //导入客户
        if (!CollectionUtils.isEmpty(importCustomerList)) {
            for (SpecifiedCustomerVo specifiedCustomerVo : importCustomerList) {
                MessageCustomerMapping messageCustomerMapping = new MessageCustomerMapping();
                messageCustomerMapping.setSendCustomerType(SendCustomerType.IMPORT_CUSTOMER.getType());
                // Imported mappings store no customer code, so the read path cannot look them up
                // and restores them from this phone and name alone.
                messageCustomerMapping.setPhone(specifiedCustomerVo.getPhone());
                messageCustomerMapping.setCustomerName(specifiedCustomerVo.getCustomerName());
                messageCustomerMappingSet.add(messageCustomerMapping);
            }
        }
    }

    /**
     * Flattens the three scope lists into CUSTOMER_SCOPE mappings, one new mapping object per
     * entry, each tagged with its scope type so messageCustomerMappingToCustomerScopeVo can sort
     * it back. A null or empty list is skipped; if all three are, the message gets no scope
     * recipients.
     */
    private void customerScopeVoToMessageCustomerMapping(List<SmsCustomerCategoryVo> customerCategorys, List<SmsCustomerLevelVo> customerLevels, List<SmsSalesAreaVo> salesAreas, Set<MessageCustomerMapping> messageCustomerMappingSet) {
        if (!CollectionUtils.isEmpty(customerCategorys)) {
            for (SmsCustomerCategoryVo customerCategory : customerCategorys) {
                MessageCustomerMapping messageCustomerMapping = new MessageCustomerMapping();
                messageCustomerMapping.setSendCustomerType(SendCustomerType.CUSTOMER_SCOPE.getType());
                messageCustomerMapping.setCustomerScopeType(CustomerScopeType.CUSTOMER_CATEGORY.getType());
                // Categories supply code and name; levels and sales areas below use
                // levelCode/levelName and salesAreaCode/salesAreaName, all stored in the same
                // three scope fields.
                messageCustomerMapping.setCustomerScopeTypeCode(customerCategory.getCode());
                messageCustomerMapping.setCustomerScopeTypeId(customerCategory.getId());
                messageCustomerMapping.setCustomerScopeTypeName(customerCategory.getName());
                messageCustomerMappingSet.add(messageCustomerMapping);
            }
        }
        if (!CollectionUtils.isEmpty(customerLevels)) {
            for (SmsCustomerLevelVo customerLevel : customerLevels) {
                MessageCustomerMapping messageCustomerMapping = new MessageCustomerMapping();
                messageCustomerMapping.setSendCustomerType(SendCustomerType.CUSTOMER_SCOPE.getType());
                messageCustomerMapping.setCustomerScopeType(CustomerScopeType.CUSTOMER_LEVEL.getType());
                messageCustomerMapping.setCustomerScopeTypeCode(customerLevel.getLevelCode());
                messageCustomerMapping.setCustomerScopeTypeId(customerLevel.getId());
                messageCustomerMapping.setCustomerScopeTypeName(customerLevel.getLevelName());
                messageCustomerMappingSet.add(messageCustomerMapping);
            }
        }
        if (!CollectionUtils.isEmpty(salesAreas)) {
            for (SmsSalesAreaVo salesArea : salesAreas) {
                MessageCustomerMapping messageCustomerMapping = new MessageCustomerMapping();
                messageCustomerMapping.setSendCustomerType(SendCustomerType.CUSTOMER_SCOPE.getType());
                messageCustomerMapping.setCustomerScopeType(CustomerScopeType.SALES_AREA.getType());
                messageCustomerMapping.setCustomerScopeTypeCode(salesArea.getSalesAreaCode());
                messageCustomerMapping.setCustomerScopeTypeId(salesArea.getId());
                messageCustomerMapping.setCustomerScopeTypeName(salesArea.getSalesAreaName());
                messageCustomerMappingSet.add(messageCustomerMapping);
            }
        }
    }

    /**
     * 转换
     *
     * @param dbMarketingMessage
     * @param marketingMessageVo
     */
    private void transMarketingMessageVo(MarketingMessage dbMarketingMessage, MarketingMessageVo marketingMessageVo) {
        // Collects specified and imported customers together; it is set on the page object at the
        // end even when empty.
        Set<SpecifiedCustomerVo> specifiedCustomerVos = new HashSet<>();
        // Mirrors the write path: the stored send customer type selects which mapping kind is
        // unpacked. The three scope lists are set only for CUSTOMER_SCOPE messages and stay as
        // copied otherwise.
        if (SendCustomerType.CUSTOMER_SCOPE.getType().equals(dbMarketingMessage.getSendCustomerType())) {
            List<SmsCustomerCategoryVo> customerCategorys = new ArrayList<>();
            List<SmsCustomerLevelVo> customerLevels = new ArrayList<>();
            List<SmsSalesAreaVo> salesAreas = new ArrayList<>();
            // Every mapping is passed on; the callee adds nothing for one whose scope type matches
            // none of the three kinds.
            for (MessageCustomerMapping messageCustomerMapping : dbMarketingMessage.getMessageCustomerMapping()) {
                messageCustomerMappingToCustomerScopeVo(messageCustomerMapping, customerCategorys, customerLevels, salesAreas);
            }
            marketingMessageVo.setCustomerCategorys(customerCategorys);
            marketingMessageVo.setCustomerLevels(customerLevels);
            marketingMessageVo.setSalesAreas(salesAreas);
        } else if (SendCustomerType.SPECIFIED_CUSTOMER.getType().equals(dbMarketingMessage.getSendCustomerType())) {
            // Only SPECIFIED_CUSTOMER mappings contribute codes, so imported mappings never reach
            // the customer lookup.
            List<String> customerCodes = dbMarketingMessage.getMessageCustomerMapping().stream().filter(o -> SendCustomerType.SPECIFIED_CUSTOMER.getType().equals(o.getSendCustomerType())).map(MessageCustomerMapping::getCustomerCode).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(customerCodes)) {
                // One batched lookup for all codes instead of a query per mapping; a code with no
                // matching customer is dropped from the result rather than shown empty.
                List<Customer> customerList = customerService.findByCustomerCodes(customerCodes);
                if (!CollectionUtils.isEmpty(customerList)) {
                    // Collectors.toMap needs distinct customer codes in the lookup result; a
                    // repeated code raises IllegalStateException.
                    Map<String, Customer> customerMap = customerList.stream().collect(Collectors.toMap(Customer::getCustomerCode, Function.identity()));
                    // Walks the mappings rather than the customers, so each stored code that
                    // resolved yields an entry; stored codes A001, A002, A003 with only A001 and
                    // A003 found give two entries.
                    for (MessageCustomerMapping messageCustomerMapping : dbMarketingMessage.getMessageCustomerMapping()) {
                        if (customerMap.containsKey(messageCustomerMapping.getCustomerCode())) {
                            Customer customer = customerMap.get(messageCustomerMapping.getCustomerCode());
                            messageCustomerMappingToSpecifiedCustomerVo(specifiedCustomerVos, customer);
                        }
                    }
                }
            }
        }
        // Imported mappings are restored for every send type, matching the write path; their id is
        // the mapping's own id, while specified entries take the customer's id.
        List<MessageCustomerMapping> importCustomerList = dbMarketingMessage.getMessageCustomerMapping().stream().filter(o -> SendCustomerType.IMPORT_CUSTOMER.getType().equals(o.getSendCustomerType())).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(importCustomerList)) {
            for (MessageCustomerMapping messageCustomerMapping : importCustomerList) {
                SpecifiedCustomerVo specifiedCustomerVo = new SpecifiedCustomerVo();
                specifiedCustomerVo.setId(messageCustomerMapping.getId());
                specifiedCustomerVo.setSendCustomerType(SendCustomerType.IMPORT_CUSTOMER.getType());
                specifiedCustomerVo.setPhone(messageCustomerMapping.getPhone());
                specifiedCustomerVo.setCustomerName(messageCustomerMapping.getCustomerName());
                specifiedCustomerVos.add(specifiedCustomerVo);
            }
        }
        marketingMessageVo.setSpecifiedCustomerVos(specifiedCustomerVos);
    }

    /**
     * Sorts one mapping into the category, level or sales area list by its scope type, reversing
     * customerScopeVoToMessageCustomerMapping field for field.
     */
    private void messageCustomerMappingToCustomerScopeVo(MessageCustomerMapping messageCustomerMapping, List<SmsCustomerCategoryVo> customerCategorys, List<SmsCustomerLevelVo> customerLevels, List<SmsSalesAreaVo> salesAreas) {
        if (CustomerScopeType.CUSTOMER_CATEGORY.getType().equals(messageCustomerMapping.getCustomerScopeType())) {
            SmsCustomerCategoryVo customerCategoryVo = new SmsCustomerCategoryVo();
            customerCategoryVo.setId(messageCustomerMapping.getCustomerScopeTypeId());
            customerCategoryVo.setCode(messageCustomerMapping.getCustomerScopeTypeCode());
            customerCategoryVo.setName(messageCustomerMapping.getCustomerScopeTypeName());
            customerCategorys.add(customerCategoryVo);
        } else if (CustomerScopeType.CUSTOMER_LEVEL.getType().equals(messageCustomerMapping.getCustomerScopeType())) {
            SmsCustomerLevelVo customerLevelVo = new SmsCustomerLevelVo();
            customerLevelVo.setId(messageCustomerMapping.getCustomerScopeTypeId());
            customerLevelVo.setLevelCode(messageCustomerMapping.getCustomerScopeTypeCode());
            customerLevelVo.setLevelName(messageCustomerMapping.getCustomerScopeTypeName());
            customerLevels.add(customerLevelVo);
        } else if (CustomerScopeType.SALES_AREA.getType().equals(messageCustomerMapping.getCustomerScopeType())) {
            SmsSalesAreaVo salesAreaVo = new SmsSalesAreaVo();
            salesAreaVo.setId(messageCustomerMapping.getCustomerScopeTypeId());
            salesAreaVo.setSalesAreaCode(messageCustomerMapping.getCustomerScopeTypeCode());
            salesAreaVo.setSalesAreaName(messageCustomerMapping.getCustomerScopeTypeName());
            salesAreas.add(salesAreaVo);
        }
    }

    /**
     * Builds the display entry for a resolved specified customer from the current Customer record,
     * so names, phone and address reflect the customer at read time, not when the message was
     * saved.
     */
    private void messageCustomerMappingToSpecifiedCustomerVo(Set<SpecifiedCustomerVo> specifiedCustomerVos, Customer customer) {
        SpecifiedCustomerVo specifiedCustomerVo = new SpecifiedCustomerVo();
        specifiedCustomerVo.setId(customer.getId());
        specifiedCustomerVo.setSendCustomerType(SendCustomerType.SPECIFIED_CUSTOMER.getType());
        specifiedCustomerVo.setCustomerCode(customer.getCustomerCode());
        specifiedCustomerVo.setCustomerName(customer.getCustomerName());
        // Level, sales area and category are optional on a customer; when one is absent its name
        // stays unset.
        if (null != customer.getCustomerLevel()) {
            specifiedCustomerVo.setCustomerLevelName(customer.getCustomerLevel().getLevelName());
        }
        if (null != customer.getSalesArea()) {
            specifiedCustomerVo.setSalesAreaName(customer.getSalesArea().getSalesAreaName());
        }
        if (null != customer.getCustomerCategory()) {
            specifiedCustomerVo.setCustomerCategoryName(customer.getCustomerCategory().getName());
        }
        specifiedCustomerVo.setContactPerson(customer.getContactPerson());
        specifiedCustomerVo.setPhone(customer.getPhone());
        // The address comes from the first delivery info flagged for default use, in the order of
        // the customer's collection; with no delivery infos or none flagged, the address stays
        // unset.
        if (!CollectionUtils.isEmpty(customer.getDeliveryInfos())) {
            // 取默认收货地址
            List<CustomerDeliveryInfo> defaultDeliveryInfos = customer.getDeliveryInfos().stream().filter(o -> o.getDefaultUse()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(defaultDeliveryInfos)) {
                CustomerDeliveryInfo customerDeliveryInfo = defaultDeliveryInfos.get(0);
                specifiedCustomerVo.setAddress(customerDeliveryInfo.getAddress());
            }
        }
        // Added to the set passed in by transMarketingMessageVo, which later also receives the
        // imported entries.
        specifiedCustomerVos.add(specifiedCustomerVo);
    }
}
