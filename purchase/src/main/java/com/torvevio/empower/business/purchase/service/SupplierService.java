package com.torvevio.empower.business.purchase.service;

import com.torvevio.empower.business.purchase.entity.Supplier;
import com.torvevio.empower.business.purchase.vo.SupplierVo;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 服务接口
 */
@SuppressWarnings("unused")
public interface SupplierService {
    /**
     * 添加{@link Supplier}对象
     *
     * @param supplier 需要进行添加的{@link Supplier}对象
     * @return 返回已经添加完成，并携带ID值得{@link Supplier}对象
     */
    Supplier create(Supplier supplier);

    /**
     * 表单的添加时调用的{@link Supplier}对象
     *
     * @param supplier 需要进行添加的{@link Supplier}对象
     * @return 返回已经添加完成，并携带ID值得{@link Supplier}对象
     */
    Supplier createForm(Supplier supplier);

    /**
     * 需要进行修改的{@link Supplier}对象
     *
     * @param supplier 需要进行修改的{@link Supplier}对象信息
     * @return 修改完成的{@link Supplier}信息
     */
    Supplier update(Supplier supplier);

    /**
     * 表本需要修改的{@link Supplier}对象信息
     *
     * @param supplier 需要进行修改的{@link Supplier}对象信息
     * @return 修改完成的{@link Supplier}对象信息
     */
    Supplier updateForm(Supplier supplier);

    /**
     * 根据{@link Supplier}的标识信息，直接将这个{@link Supplier}对象中的所有内容进行查询和加载
     *
     * @param id 需要进行详细信息查询的具体{@link Supplier}的ID
     * @return 返回查询到的最终数据
     */
    Supplier findDetailsById(String id);

    /**
     * 根据{@link Supplier}的标识信息，进行{@link Supplier}的查询
     *
     * @param id 此次查询的{@link Supplier}的标识信息
     * @return 此次查询对应的{@link Supplier}对象
     */
    Supplier findById(String id);

    /**
     * 根据{@link Supplier}的编码信息，进行{@link Supplier}的查询
     *
     * @param code 此次查询的{@link Supplier}的编码信息
     * @return 此次查询对应的{@link Supplier}对象
     */
    Supplier findByCode(String code);

    /**
     * 根据{@link Supplier}的标识信息，对该标识下的实体对对象进行删除操作
     *
     * @param id 此次删除的{@link Supplier}的标识信息
     */
    void deleteById(String id);

    /**
     * 查询供应商数据
     *
     * @param pageable   分页查询
     * @param conditions 查询条件
     * @return 分页供应商数据
     */
    Page<SupplierVo> findByConditions(Pageable pageable, Map<String, Object> conditions);

    /**
     * 修改状态
     *
     * @param id      供应商id
     * @param tstatus 状态
     */
    void updateByStatus(String id, Integer tstatus);

    /**
     * 根据状态查询所有供应商
     *
     * @param status 供应商状态
     * @return 符合条件的供应商集合
     */
    List<Supplier> findByTstatus(Integer status);
}
