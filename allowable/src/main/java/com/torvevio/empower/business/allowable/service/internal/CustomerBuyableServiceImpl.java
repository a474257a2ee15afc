/*
 * Creates, reads and deletes buyable lists, each keyed within the current tenant by buyer code and
 * buyer type. save validates the input, then either adopts the incoming object as a new row or
 * updates only the buyable flag and audit fields of the stored row. It then hands the incoming
 * product set to CustomerBuyableProductService, which replaces the list's detail rows. Both delete
 * paths remove the detail rows first and the list row after.
 */
package com.torvevio.empower.business.allowable.service.internal;

import com.torvevio.empower.business.allowable.entity.CustomerBuyable;
import com.torvevio.empower.business.allowable.repository.CustomerBuyableRepository;
import com.torvevio.empower.business.allowable.service.CustomerBuyableProductService;
import com.torvevio.empower.business.allowable.service.CustomerBuyableService;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 经销商可购商品表
 */
@Service("CustomerBuyableServiceImpl")
public class CustomerBuyableServiceImpl implements CustomerBuyableService {

    @Autowired
    private CustomerBuyableRepository customerBuyableRepository;

    @Autowired
    private CustomerBuyableProductService customerBuyableProductService;

    @Transactional
    @Override
    public CustomerBuyable save(CustomerBuyable buyable) {

        // Validation runs before any lookup, so a blank or over-long code, or a null type or flag,
        // never reaches the repository.
        this.saveValidation(buyable);

        String tenantCode = TenantUtils.getTenantCode();
        // 根据code和type 查询数据库中是否存在
        CustomerBuyable dbBuyable = this.customerBuyableRepository.findByTenantCodeAndCodeAndType(tenantCode, buyable.getCode(), buyable.getType());

        Date now = new Date();
        String userAccount = SecurityUtils.getUserAccount();
        // For a new list the caller's object itself is stored, with the tenant taken from the
        // current context and any id it carried discarded so it is saved as a new row.
        if (dbBuyable == null) {
            // 不存在, 则以客户端的数据为基准新增 CustomerBuyable
            dbBuyable = buyable;
            dbBuyable.setCreateTime(now);
            dbBuyable.setCreateAccount(userAccount);
            dbBuyable.setTenantCode(tenantCode);
            dbBuyable.setId(null);
        } else {
            // 已存在, 则设置 buyable
            dbBuyable.setBuyable(buyable.getBuyable());
        }

        // 设置其他属性
        dbBuyable.setModifyTime(now);
        // On an existing row only the modify fields are refreshed, and no incoming field besides
        // buyable and products is copied over.
        dbBuyable.setModifyAccount(userAccount);

        // The list row is saved first so that it carries an id, which the detail save requires; a
        // null or empty products set then clears the details.
        this.customerBuyableRepository.save(dbBuyable);
        // 保存CustomerBuyableProduct表, 明细列表全覆盖保存
        customerBuyableProductService.save(dbBuyable, buyable.getProducts());

        // The returned object is the stored row for an existing list, or the caller's own object
        // for a new one.
        return dbBuyable;
    }

    private void saveValidation(CustomerBuyable buyable) {
        Validate.notNull(buyable, "传入数据不能为空");
        Validate.notBlank(buyable.getCode(), "购买者编码不能为空");
        // notBlank above ensures the code is non-null before its length is capped at 64.
        Validate.isTrue(buyable.getCode().length() <= 64, "购买者编码长度不能长于64");
        Validate.notNull(buyable.getType(), "购买者类型不能为空");
        // The flag must be set, because the resolution in CustomerBuyableProductServiceImpl
        // unboxes it.
        Validate.notNull(buyable.getBuyable(), "是否可购不能为空");
    }

    @Override
    public CustomerBuyable findDetailsById(String id) {
        // A blank id returns null without a query; findById below does the same.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerBuyableRepository.findDetailsById(id);
    }

    @Override
    public CustomerBuyable findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerBuyableRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // The details are deleted before the list row, as in deleteByCodeAndType.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // An unknown id is ignored.
        CustomerBuyable current = this.findById(id);
        if (current != null) {
            customerBuyableProductService.deleteByCustomerBuyableId(current.getId());
            this.customerBuyableRepository.delete(current);
        }
    }

    @Override
    @Transactional
    public void deleteByCodeAndType(String code, Integer type) {
        Validate.notBlank(code, "购买者编码不能为空");
        Validate.notNull(type, "购买者类型不能为空");

        // The list is looked up by current tenant, code and type, and a missing list makes the
        // call a no-op.
        String tenantCode = TenantUtils.getTenantCode();
        // 查询是否存在
        CustomerBuyable buyable = this.customerBuyableRepository.findByTenantCodeAndCodeAndType(tenantCode, code, type);
        if (buyable == null) {
            return;
        }
        // 删除可购商品明细
        customerBuyableProductService.deleteByCustomerBuyableId(buyable.getId());

        // 删除可购商品信息对象
        this.customerBuyableRepository.delete(buyable);
    }

    @Override
    public List<CustomerBuyable> findDetailsByCode(String code) {
        // A blank code gives an empty list; otherwise every list for that code in the tenant is
        // returned, whatever its type.
        if (StringUtils.isBlank(code)) {
            return Lists.newArrayList();
        }
        String tenantCode = TenantUtils.getTenantCode();
        return this.customerBuyableRepository.findDetailsByTenantCodeAndCode(tenantCode, code);
    }

    @Override
    public CustomerBuyable findDetailsByCodeAndType(String code, Integer type) {
        // A blank code or null type returns null, which CustomerBuyableProductServiceImpl treats
        // as a buyer with no list.
        if (StringUtils.isBlank(code) || type == null) {
            return null;
        }

        String tenantCode = TenantUtils.getTenantCode();
        return this.customerBuyableRepository.findDetailsByTenantCodeAndCodeAndType(tenantCode, code, type);
    }
}
