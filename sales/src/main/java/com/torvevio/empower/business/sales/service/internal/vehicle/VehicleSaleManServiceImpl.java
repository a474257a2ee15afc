/*
 * Persists the salespeople assigned to a vehicle dispatch task through VehicleSaleManRepository.
 * create and update each delegate to a Form method, which runs its validation routine for required
 * fields and length limits before saving. Update loads the stored row and copies the editable
 * fields onto it instead of saving the argument. batchSave replaces a task's salespeople in one
 * transaction: it deletes the current tenant's rows for the task id, then saves the new list.
 * Lookups return null or an empty set for blank keys.
 */
package com.torvevio.empower.business.sales.service.internal.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleSaleMan;
import com.torvevio.empower.business.sales.repository.vehicle.VehicleSaleManRepository;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSaleManService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("VehicleSaleManServiceImpl")
public class VehicleSaleManServiceImpl implements VehicleSaleManService {

    @Autowired
    private VehicleSaleManRepository vehicleSaleManRepository;

    /**
     * 创建一个VehicleSaleMan数据。
     *
     * @param vehicleSaleMan 传入的VehicleSaleMan数据信息
     * @return 返回经由系统补充相应数据之后的VehicleSaleMan信息
     */
    @Override
    @Transactional
    public VehicleSaleMan create(VehicleSaleMan vehicleSaleMan) {
        return createForm(vehicleSaleMan);
    }

    /**
     * 真正进行Entity创建的函数。该函数会对数据合法性进行判断，并最终进行数据保存操作。
     *
     * @param vehicleSaleMan 传入的VehicleSaleMan数据信息
     * @return 返回经由系统补充相应数据之后的VehicleSaleMan信息
     */
    @Override
    @Transactional
    public VehicleSaleMan createForm(VehicleSaleMan vehicleSaleMan) {
        this.createValidation(vehicleSaleMan);
        // The argument object itself is returned; the value that save returns is not used.
        vehicleSaleManRepository.save(vehicleSaleMan);
        return vehicleSaleMan;
    }

    /**
     * 在创建之前执行数据合法性判断。
     *
     * @param vehicleSaleMan 传入的VehicleSaleMan数据信息
     */
    private void createValidation(VehicleSaleMan vehicleSaleMan) {
        Validate.notNull(vehicleSaleMan, "进行当前操作时，信息对象必须传入!!");
        // The id must be blank and is then forced to null, so a whitespace id never reaches the
        // repository as a key. This stops create from overwriting an existing row.
        Validate.isTrue(StringUtils.isBlank(vehicleSaleMan.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        vehicleSaleMan.setId(null);
        Validate.notBlank(vehicleSaleMan.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(vehicleSaleMan.getUserAccount(), "添加信息时，业务员账号不能为空！");
        Validate.notBlank(vehicleSaleMan.getUserName(), "添加信息时，业务员名称不能为空！");
        Validate.notNull(vehicleSaleMan.getHead(), "添加信息时，是否是任务负责人不能为空！");

        // The limits use strict less-than. A tenant code of at most 254 characters passes, as do
        // an account and a name of at most 63 characters; a 64-character account fails.
        Validate.isTrue(vehicleSaleMan.getTenantCode() == null || vehicleSaleMan.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSaleMan.getUserAccount() == null || vehicleSaleMan.getUserAccount().length() < 64, "业务员账号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleSaleMan.getUserName() == null || vehicleSaleMan.getUserName().length() < 64, "业务员名称,在进行添加时填入值超过了限定长度(64)，请检查!");
    }

    /**
     * 修改一个VehicleSaleMan数据。
     *
     * @param vehicleSaleMan 传入的VehicleSaleMan数据信息
     * @return 返回经由系统补充相应数据之后的VehicleSaleMan信息
     */
    @Override
    @Transactional
    public VehicleSaleMan update(VehicleSaleMan vehicleSaleMan) {
        return updateForm(vehicleSaleMan);
    }

    /**
     * 真正进行Entity修改的函数。该函数会对数据合法性进行判断，并最终进行数据保存操作。
     *
     * @param vehicleSaleMan 传入的VehicleSaleMan数据信息
     * @return 返回经由系统补充相应数据之后的VehicleSaleMan信息
     */
    @Override
    @Transactional
    public VehicleSaleMan updateForm(VehicleSaleMan vehicleSaleMan) {
        this.updateValidation(vehicleSaleMan);
        // updateValidation has already ensured the id is non-blank. If no row exists for it,
        // Validate.notNull throws before any field is copied.
        String currentId = vehicleSaleMan.getId();
        Optional<VehicleSaleMan> currentOptional = vehicleSaleManRepository.findById(currentId);
        VehicleSaleMan currentVehicleSaleMan = currentOptional.orElse(null);
        currentVehicleSaleMan = Validate.notNull(currentVehicleSaleMan, "未发现指定的原始模型对象信", new Object[0]);

        // Only these five fields are copied onto the stored row, and its other columns keep their
        // values. Copying vehicleTask lets an update move a salesperson to a different task.
        currentVehicleSaleMan.setTenantCode(vehicleSaleMan.getTenantCode());
        currentVehicleSaleMan.setUserAccount(vehicleSaleMan.getUserAccount());
        currentVehicleSaleMan.setUserName(vehicleSaleMan.getUserName());
        currentVehicleSaleMan.setHead(vehicleSaleMan.getHead());
        currentVehicleSaleMan.setVehicleTask(vehicleSaleMan.getVehicleTask());

        // saveAndFlush writes inside the transaction, so database constraint errors surface here
        // rather than at commit.
        vehicleSaleManRepository.saveAndFlush(currentVehicleSaleMan);
        return currentVehicleSaleMan;
    }

    /**
     * 在修改之前执行数据合法性判断。
     *
     * @param vehicleSaleMan 传入的VehicleSaleMan数据信息
     */
    private void updateValidation(VehicleSaleMan vehicleSaleMan) {
        // Only the id's presence is checked here. Whether a row exists for that id is checked
        // afterwards in updateForm.
        Validate.isTrue(!StringUtils.isBlank(vehicleSaleMan.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(vehicleSaleMan.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(vehicleSaleMan.getUserAccount(), "修改信息时，业务员账号不能为空！");
        Validate.notBlank(vehicleSaleMan.getUserName(), "修改信息时，业务员名称不能为空！");
        Validate.notNull(vehicleSaleMan.getHead(), "修改信息时，是否是任务负责人不能为空！");

        // These are the same strict limits as on create: at most 254 characters for the tenant
        // code and 63 for the account and the name.
        Validate.isTrue(vehicleSaleMan.getTenantCode() == null || vehicleSaleMan.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleSaleMan.getUserAccount() == null || vehicleSaleMan.getUserAccount().length() < 64, "业务员账号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleSaleMan.getUserName() == null || vehicleSaleMan.getUserName().length() < 64, "业务员名称,在进行修改时填入值超过了限定长度(64)，请检查!");
    }


    /**
     * 通过出车任务查询
     *
     * @param vehicleTask 出车任务
     * @return 该出车任务下的业务员集合，参数为空时返回空集合
     */
    @Override
    public Set<VehicleSaleMan> findDetailsByVehicleTask(String vehicleTask) {
        // A blank task returns a new empty HashSet rather than null, so callers can iterate over
        // the result without a null check.
        if (StringUtils.isBlank(vehicleTask)) {
            return Sets.newHashSet();
        }
        return this.vehicleSaleManRepository.findDetailsByVehicleTask(vehicleTask);
    }

    /**
     * 根据主键查询VehicleSaleMan详情，并包含关联数据的相应关联信息
     *
     * @param id 信息主键
     * @return VehicleSaleMan详情信息
     */
    @Override
    public VehicleSaleMan findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.vehicleSaleManRepository.findDetailsById(id);
    }

    /**
     * 根据主键查询到一个VehicleSaleMan数据的信息。
     *
     * @param id 信息主键
     * @return 返回运算之后的VehicleSaleMan信息
     */
    @Override
    public VehicleSaleMan findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<VehicleSaleMan> op = vehicleSaleManRepository.findById(id);
        return op.orElse(null);
    }

    /**
     * 根据主键删除一个VehicleSaleMan数据的信息。
     *
     * @param id 信息主键
     */
    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        VehicleSaleMan current = this.findById(id);
        // Deleting an id with no stored row does nothing and raises no error, so repeating a
        // delete is harmless.
        if (current != null) {
            vehicleSaleManRepository.delete(current);
        }
    }

    /**
     * 根据出车任务id及当前租户批量删除
     *
     * @param vehicleTaskId 出车任务id
     */
    @Override
    public void deleteByVehicleTaskId(String vehicleTaskId) {
        Validate.notBlank(vehicleTaskId, "进行删除时，必须给定出车任务id!!");
        // The delete is scoped to the tenant from the current context. Rows with the same task id
        // under another tenant stay untouched.
        this.vehicleSaleManRepository.deleteByVehicleTaskIdAndTenantCode(vehicleTaskId, TenantUtils.getTenantCode());
    }

    @Override
    @Transactional
    public void batchSave(String vehicleTaskId, List<VehicleSaleMan> vehicleSaleManList) {
        Validate.notBlank(vehicleTaskId, "进行删除时，必须给定出车任务id!!");
        // The delete runs before saveAll so that the list replaces the task's current salespeople.
        // List entries are saved as given, without createValidation and without setting their task
        // or tenant. An empty list leaves the task with no salespeople.
        this.deleteByVehicleTaskId(vehicleTaskId);
        this.vehicleSaleManRepository.saveAll(vehicleSaleManList);
    }
}
