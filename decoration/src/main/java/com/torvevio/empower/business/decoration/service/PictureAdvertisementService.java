package com.torvevio.empower.business.decoration.service;

import com.torvevio.empower.business.decoration.dto.PictureAdvertisementDto;
import com.torvevio.empower.business.decoration.entity.PictureAdvertisement;
import com.torvevio.empower.business.decoration.vo.PictureAdvertisementVo;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Service contract for picture advertisements. Create and update each have a form variant with the
 * same signature.
 */
public interface PictureAdvertisementService {

    /**
     * 保存 PictureAdvertisement
     *
     * @param pictureAdvertisement
     * @return
     */
    PictureAdvertisement create(PictureAdvertisement pictureAdvertisement);

    PictureAdvertisement createForm(PictureAdvertisement pictureAdvertisement);

    /**
     * 修改 PictureAdvertisement
     *
     * @param pictureAdvertisement
     * @return
     */
    PictureAdvertisement update(PictureAdvertisement pictureAdvertisement);

    PictureAdvertisement updateForm(PictureAdvertisement pictureAdvertisement);

    /**
     * 通过ID获取 PictureAdvertisement
     *
     * @param id
     * @return
     */
    PictureAdvertisement findDetailsById(String id);


    PictureAdvertisement findById(String id);

    /**
     * 通过 ID 删除 PictureAdvertisement
     *
     * @param id
     */
    void deleteById(String id);

    /**
     * 通过编码获取对象
     *
     * @param code
     * @return 返回唯一对象
     */
    PictureAdvertisement findByCode(String code);

    /**
     * 批量修改状态
     *
     * @param pictureAdvertisements
     */
    void updateStatusBatch(Set<PictureAdvertisement> pictureAdvertisements);

    /**
     * 通过编号修改点击次数
     *
     * @param code
     */
    void updateHitNumByCode(String code);

    /**
     * Has the same dto and pageable signature as the custom repository query.
     */
    Page<PictureAdvertisementVo> queryPage(PictureAdvertisementDto dto, Pageable pageable);

    /**
     * Returns a single advertisement for a title, not a list.
     */
    PictureAdvertisement findByTitle(String title);

    List<PictureAdvertisement> findByTenantCode(String tenantCode);

    /**
     * The first argument is an advertisement code, not a tenant code. selfStatus is passed
     * alongside it.
     */
    void updateByCodeAndSelfStatus(String code, Integer selfStatus);
}
