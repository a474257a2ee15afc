/*
 * Manages the links between vehicles and user accounts for the current tenant, checking input
 * before handing entities to VehicleUserMappingRepository. The tenant code always comes from
 * TenantUtils, never from the caller, and it scopes updates, deletes and lookups by vehicle code.
 * create and update just delegate to createForm and updateForm, and batchSave calls create once
 * per item. Lookups by id are not scoped by tenant.
 */
package com.torvevio.empower.business.vehicle.service.internal;

import com.torvevio.empower.business.vehicle.entity.VehicleUserMapping;
import com.torvevio.empower.business.vehicle.repository.VehicleUserMappingRepository;
import com.torvevio.empower.business.vehicle.service.VehicleUserMappingService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("VehicleUserMappingServiceImpl")
public class VehicleUserMappingServiceImpl implements VehicleUserMappingService{


    @Autowired
    private VehicleUserMappingRepository vehicleUserMappingRepository;


    @Override
    @Transactional
    public VehicleUserMapping create(VehicleUserMapping vehicleUserMapping) {
        return this.createForm(vehicleUserMapping);
    }


    @Override
    @Transactional
    public VehicleUserMapping createForm(VehicleUserMapping vehicleUserMapping) {
        // The tenant is stamped before validation, so any tenant code the caller sent is
        // overwritten and the tenant check below tests the context's value.
        vehicleUserMapping.setTenantCode(TenantUtils.getTenantCode());
        this.createValidation(vehicleUserMapping);
        vehicleUserMappingRepository.save(vehicleUserMapping);
        return vehicleUserMapping;
    }


    private void createValidation(VehicleUserMapping vehicleUserMapping) {
        Validate.notNull(vehicleUserMapping, "进行当前操作时，信息对象必须传入!!");
        // An id must not be supplied when creating; whitespace-only ids such as " " pass this
        // check.
        Validate.isTrue(StringUtils.isBlank(vehicleUserMapping.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");

        // Resets a blank id such as "" or " " to null, so the stored key is never a blank string.
        vehicleUserMapping.setId(null);
        Validate.notBlank(vehicleUserMapping.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(vehicleUserMapping.getVehicleCode(), "添加信息时，车辆编码不能为空！");
        Validate.notBlank(vehicleUserMapping.getUserAccount(), "添加信息时，业务员账号不能为空！");
        Validate.notBlank(vehicleUserMapping.getUserName(), "添加信息时，业务员名称不能为空！");


        // 租户编号长度额外校验
        Validate.isTrue((vehicleUserMapping.getTenantCode() == null || vehicleUserMapping.getTenantCode().length() < 255), "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 车辆编码长度额外校验
        Validate.isTrue((vehicleUserMapping.getVehicleCode() == null || vehicleUserMapping.getVehicleCode().length() < 64), "车辆编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        // 业务员账号长度额外校验
        Validate.isTrue((vehicleUserMapping.getUserAccount() == null || vehicleUserMapping.getUserAccount().length() < 128), "业务员账号,在进行添加时填入值超过了限定长度(128)，请检查!");
        // 业务员名称长度额外校验
        Validate.isTrue((vehicleUserMapping.getUserName() == null || vehicleUserMapping.getUserName().length() < 128), "业务员名称,在进行添加时填入值超过了限定长度(128)，请检查!");
    }


    @Override
    @Transactional
    public VehicleUserMapping update(VehicleUserMapping vehicleUserMapping) {
        return this.updateForm(vehicleUserMapping);
    }

    @Override
    @Transactional
    public VehicleUserMapping updateForm(VehicleUserMapping vehicleUserMapping) {
        vehicleUserMapping.setTenantCode(TenantUtils.getTenantCode());
        this.updateValidation(vehicleUserMapping);
        String currentId = vehicleUserMapping.getId();
        // If a record with this id belongs to another tenant, it is treated as missing, just like
        // an absent id.
        VehicleUserMapping currentVehicleUserMapping = vehicleUserMappingRepository.findById(currentId)
                .filter(item -> StringUtils.equals(item.getTenantCode(), vehicleUserMapping.getTenantCode())).orElse(null);
        // Validate.notNull throws NullPointerException when no matching record is found, which
        // aborts the update.
        currentVehicleUserMapping  = Validate.notNull(currentVehicleUserMapping, "未发现指定的原始模型对象信");
        // Only these four columns are copied onto the stored entity; its other fields keep their
        // stored values.
        currentVehicleUserMapping.setTenantCode(vehicleUserMapping.getTenantCode());
        currentVehicleUserMapping.setVehicleCode(vehicleUserMapping.getVehicleCode());
        currentVehicleUserMapping.setUserAccount(vehicleUserMapping.getUserAccount());
        currentVehicleUserMapping.setUserName(vehicleUserMapping.getUserName());

        // saveAndFlush writes the change at once, so constraint errors surface inside this call.
        vehicleUserMappingRepository.saveAndFlush(currentVehicleUserMapping);
        return currentVehicleUserMapping;
    }

    private void updateValidation(VehicleUserMapping vehicleUserMapping) {
        // Unlike creation, an update needs an existing id to locate the stored record.
        Validate.isTrue(!StringUtils.isBlank(vehicleUserMapping.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(vehicleUserMapping.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(vehicleUserMapping.getVehicleCode(), "修改信息时，车辆编码不能为空！");
        Validate.notBlank(vehicleUserMapping.getUserAccount(), "修改信息时，业务员账号不能为空！");
        Validate.notBlank(vehicleUserMapping.getUserName(), "修改信息时，业务员名称不能为空！");

        // 租户编号长度额外校验
        Validate.isTrue((vehicleUserMapping.getTenantCode() == null || vehicleUserMapping.getTenantCode().length() < 255), "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 车辆编码长度额外校验
        Validate.isTrue((vehicleUserMapping.getVehicleCode() == null || vehicleUserMapping.getVehicleCode().length() < 64), "车辆编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        // 业务员账号长度额外校验
        Validate.isTrue((vehicleUserMapping.getUserAccount() == null || vehicleUserMapping.getUserAccount().length() < 128), "业务员账号,在进行修改时填入值超过了限定长度(128)，请检查!");
        // 业务员名称长度额外校验
        Validate.isTrue((vehicleUserMapping.getUserName() == null || vehicleUserMapping.getUserName().length() < 128), "业务员名称,在进行修改时填入值超过了限定长度(128)，请检查!");
    }


    @Override
    public VehicleUserMapping findDetailsById(String id) {
        // A blank id returns null without querying the repository.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return vehicleUserMappingRepository.findDetailsById(id);
    }

    @Override
    public VehicleUserMapping findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // This lookup is not filtered by tenant; deleteById adds that check itself.
        return vehicleUserMappingRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        VehicleUserMapping current = this.findById(id);
        // Missing records and records of another tenant are both skipped silently, so deleting an
        // unknown id is not an error.
        if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
            vehicleUserMappingRepository.delete(current);
        }
    }

    @Override
    @Transactional
    public void deleteByVehicleCode(String vehicleCode) {
        Validate.notBlank(vehicleCode, "进行删除关联时，必须给定车辆编号信息!!");
        // Only mappings of the current tenant are deleted; a vehicle code with no mappings deletes
        // nothing.
        vehicleUserMappingRepository.deleteByVehicleCodeAndTenantCode(vehicleCode, TenantUtils.getTenantCode());
    }

    @Override
    @Transactional
    public void batchSave(List<VehicleUserMapping> vehicleUserMappings) {
        // A null or empty list throws IllegalArgumentException before anything is saved.
        Validate.notEmpty(vehicleUserMappings, "进行保存车辆与业务员关联信息时，集合不能为空!!");
        for (VehicleUserMapping vehicleUserMapping : vehicleUserMappings) {
            // Each item is validated and saved in turn inside this transaction. If any item fails,
            // the exception rolls back the items already saved.
            this.create(vehicleUserMapping);
        }
    }

    @Override
    public List<VehicleUserMapping> findByVehicleCode(String vehicleCode) {
        // Only null or "" short-circuit to a new empty list; a whitespace-only code still reaches
        // the repository.
        if (StringUtils.isEmpty(vehicleCode)) {
            return Lists.newArrayList();
        }
        return vehicleUserMappingRepository.findByVehicleCode(vehicleCode, TenantUtils.getTenantCode());
    }
}
