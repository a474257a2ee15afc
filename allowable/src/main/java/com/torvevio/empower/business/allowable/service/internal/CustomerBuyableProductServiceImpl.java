/*
 * Stores the product detail rows of a buyable list and works out which product specification codes
 * a customer may buy. Saving replaces every detail row of a list: the old rows are deleted and
 * flushed before the new set is inserted. findSpecificationsByCustomerCode asks each
 * BuyerTypeHandle for a buyer derived from the customer. It then reads that buyer's list through
 * CustomerBuyableService, expands the details into codes with CustomerProductHandle, and folds the
 * lists in ascending order into one allowed set. validProducts and efficientProducts check or
 * filter requested codes against that set.
 */
package com.torvevio.empower.business.allowable.service.internal;

import com.torvevio.empower.business.allowable.entity.CustomerBuyable;
import com.torvevio.empower.business.allowable.entity.CustomerBuyableProduct;
import com.torvevio.empower.business.allowable.handle.BuyerTypeHandle;
import com.torvevio.empower.business.allowable.handle.CustomerProductHandle;
import com.torvevio.empower.business.allowable.model.BuyerModel;
import com.torvevio.empower.business.allowable.repository.CustomerBuyableProductRepository;
import com.torvevio.empower.business.allowable.service.CustomerBuyableProductService;
import com.torvevio.empower.business.allowable.service.CustomerBuyableService;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 经销商可购名单明细表
 */
@Service("CustomerBuyableProductServiceImpl")
public class CustomerBuyableProductServiceImpl implements CustomerBuyableProductService {

    @Autowired
    private CustomerBuyableProductRepository customerBuyableProductRepository;

    @Autowired
    private CustomerService customerService;

    /**
     * Expands one detail row into the specification codes it covers.
     */
    @Autowired
    private CustomerProductHandle customerProductHandle;

    @Autowired
    private CustomerBuyableService customerBuyableService;

    /**
     * Supplies the full set of specification codes that non-buyable lists are subtracted from.
     */
    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;

    /**
     * Every BuyerTypeHandle bean is injected, and each one contributes a buyer to the resolution
     * for a customer.
     */
    @Autowired
    private List<BuyerTypeHandle> buyerTypeHandles;

    @Override
    @Transactional
    public Set<CustomerBuyableProduct> save(CustomerBuyable buyable, Set<CustomerBuyableProduct> products) {
        // Validation fails before anything is deleted, so an invalid set leaves the old details in
        // place.
        this.saveValidation(buyable, products);
        // 采用全覆盖的方式，进行名单明细批量保存
        // 先删除所有可购或不可购明细列表
        this.customerBuyableProductRepository.deleteByCustomerBuyableId(buyable.getId());
        // Flushing sends the bulk delete to the database before saveAll adds the replacement rows.
        this.customerBuyableProductRepository.flush();
        // A null set clears the list and returns an empty set, and an empty set clears it too,
        // through a saveAll with nothing to insert.
        if (products == null) {
            return Sets.newHashSet();
        }

        Date now = new Date();
        String userAccount = SecurityUtils.getUserAccount();
        // Every row gets the same time and account in both create and modify fields, because rows
        // are always recreated rather than edited.
        for(CustomerBuyableProduct product: products) {
            product.setCustomerBuyable(buyable);
            product.setCreateTime(now);
            product.setCreateAccount(userAccount);
            product.setModifyTime(now);
            product.setModifyAccount(userAccount);
            // Clearing the id makes saveAll treat each row as new, even when the caller passed
            // rows read earlier whose ids were just deleted.
            product.setId(null);
        }
        this.customerBuyableProductRepository.saveAll(products);

        // The caller's own set is returned, now linked to the list and carrying the audit fields.
        return products;
    }

    private void saveValidation(CustomerBuyable buyable, Set<CustomerBuyableProduct> products) {
        Validate.notNull(buyable, "可购清单对象不能为空");
        Validate.notBlank(buyable.getId(), "可购清单对象主键不能为空");
        // A null or empty set needs no per-row checks, and save then treats it as clearing the
        // list.
        if (CollectionUtils.isEmpty(products)) {
            return;
        }

        // 对每个明细对象校验
        for (CustomerBuyableProduct product: products) {
            Validate.notNull(product.getType(), "可购商品类型不能为空");
            Validate.notBlank(product.getCode(), "可购商品编码不能为空");
            // notBlank above ensures the code is non-null here, while the name may be null because
            // StringUtils.length counts null as 0.
            Validate.isTrue(product.getCode().length() <= 64, "可购商品编码长度不能长于64");
            Validate.isTrue(StringUtils.length(product.getName()) <= 255, "可购商品名称长度不能长于255");
        }
    }

    @Override
    public Set<CustomerBuyableProduct> findDetailsByCustomerBuyable(String customerBuyable) {
        // A blank id returns an empty result without querying; the two finders below do the same
        // and return null.
        if (StringUtils.isBlank(customerBuyable)) {
            return Sets.newHashSet();
        }
        return this.customerBuyableProductRepository.findDetailsByCustomerBuyable(customerBuyable);
    }

    @Override
    public CustomerBuyableProduct findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerBuyableProductRepository.findDetailsById(id);
    }

    @Override
    public CustomerBuyableProduct findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // A missing row becomes null rather than an exception.
        return this.customerBuyableProductRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // Deleting an unknown id does nothing.
        CustomerBuyableProduct current = this.findById(id);
        if (current != null) {
            this.customerBuyableProductRepository.delete(current);
        }
    }

    @Override
    @Transactional
    public void deleteByCustomerBuyableId(String customerBuyableId) {
        Validate.notBlank(customerBuyableId, "客户可购清单主键不能为空");

        this.customerBuyableProductRepository.deleteByCustomerBuyableId(customerBuyableId);
        // The flush removes the details from the database before a caller such as
        // CustomerBuyableServiceImpl deletes the list row itself.
        this.customerBuyableProductRepository.flush();
    }

    @Override
    public List<CustomerBuyableProduct> findDetailsByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return Lists.newArrayList();
        }
        // The lookup is scoped to the current tenant.
        String tenantCode = TenantUtils.getTenantCode();
        return this.customerBuyableProductRepository.findDetailsByTenantCodeAndCode(tenantCode, code);
    }

    @Override
    public Set<String> findSpecificationsByCustomerCode(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            // 如果customerCode为空或空字符串 return Sets.newHashSet()
            return Sets.newHashSet();
        }

        // 获取当前租户的信息
        String tenantCode = TenantUtils.getTenantCode();

        // 根据customerCode 在表中查询 tenantCode, customerCode一样的customer对象
        Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(tenantCode, customerCode);

        // 如果查询不到, return Sets.newHashSet();
        if (customer == null) {
            return Sets.newHashSet();
        }

        // 通过各个buyerTypeHandle获取购买者列表
        List<BuyerModel> buyerModels = Lists.newArrayList();
        for (BuyerTypeHandle buyerTypeHandle : buyerTypeHandles) {
            BuyerModel buyerModel = buyerTypeHandle.handle(customer);
            buyerModels.add(buyerModel);
        }

        // 然后根据buyer的order进行升序排序
        buyerModels = buyerModels.stream().sorted(Comparator.comparing(BuyerModel::getOrder)).collect(Collectors.toList());

        // 客户下的可购产品白名单
        Set<String> whiteCodes = Sets.newHashSet();
        // 客户下的不可购产品名单
        Set<String> blackCodes = Sets.newHashSet();
        // 获取所有产品规格的code allCodes
        Set<String> allCodes = Sets.newHashSet(productSpecificationVoService.findAllSpecificationCode());

        // 遍历buyerType列表中的每个对象buyer
        for (BuyerModel buyer : buyerModels) {
            // 根据code和type在表中查询CustomerBuyable对象customerBuyable
            CustomerBuyable customerBuyable = customerBuyableService.findDetailsByCodeAndType(buyer.getCode(), buyer.getType());
            // 如果customerBuyable为空，则跳过本次循环进入下一次循环
            if (customerBuyable == null) {
                // A buyer with no stored list contributes nothing and excludes nothing.
                continue;
            }

            // Codes are gathered per list, and one detail may expand to several codes because the
            // handle returns a collection.
            Set<String> codes = Sets.newHashSet();

            // 查询customerBuyable的明细列表products
            Set<CustomerBuyableProduct> products = customerBuyable.getProducts();

            if (! CollectionUtils.isEmpty(products)) {
                // 遍历products中的每一个对象product 将其组装到codes中
                for (CustomerBuyableProduct product : products) {
                    codes.addAll(customerProductHandle.handle(product));
                }
            }

            // The flag is unboxed here; save in CustomerBuyableServiceImpl requires it to be
            // non-null.
            if (customerBuyable.getBuyable()) {
                // 将codes与blackCodes比较得到差集，作为本次新增的可购产品并添加到whiteCodes中
                Sets.SetView<String> difference = Sets.difference(codes, blackCodes);
                // A buyable list grants only those of its codes that no earlier non-buyable list
                // excluded.
                whiteCodes.addAll(difference);
            } else {
                // 将codes集合添加到blackCodes
                blackCodes.addAll(codes);

                // 将allCodes与codes作差集，得到了可购的规格，作为白名单添加到whiteCodes中
                Sets.SetView<String> difference = Sets.difference(allCodes, codes);
                // A non-buyable list grants every known code except its own, whatever earlier
                // lists excluded. For example, with all codes {A,B,C}, order 1 non-buyable {A}
                // allows {B,C} and excludes A, then order 2 buyable {A,B} adds only B, giving
                // {B,C}. With the orders swapped, A is allowed first and stays, giving {A,B,C}.
                whiteCodes.addAll(difference);
            }
        }

        // If no buyer has a stored list, the result is empty.
        return whiteCodes;
    }

    @Override
    public boolean validProducts(String customerCode, List<String> codes) {
        // A blank customer or an empty request returns false rather than a vacuous true.
        if (StringUtils.isBlank(customerCode) || CollectionUtils.isEmpty(codes)) {
            return false;
        }

        Set<String> buyableProductCodes = findSpecificationsByCustomerCode(customerCode);
        Set<String> codeSet = Sets.newHashSet(codes);
        Sets.SetView<String> intersection = Sets.intersection(codeSet, buyableProductCodes);
        // Duplicates collapse first, so ["A","A"] is valid when A is allowed; the result is true
        // only when every distinct requested code is allowed.
        return codeSet.size() == intersection.size();
    }

    @Override
    public List<String> efficientProducts(String customerCode, List<String> codes) {
        if (StringUtils.isBlank(customerCode) || CollectionUtils.isEmpty(codes)) {
            return Lists.newArrayList();
        }

        Set<String> buyableProductCodes = findSpecificationsByCustomerCode(customerCode);
        Set<String> codeSet = Sets.newHashSet(codes);
        Sets.SetView<String> intersection = Sets.intersection(codeSet, buyableProductCodes);
        // The result keeps only the allowed requested codes, without duplicates, in hash-set order
        // rather than request order.
        return intersection.stream().collect(Collectors.toList());
    }
}
