/*
 * Declares a custom paged query that turns a PictureAdvertisementDto filter and a Pageable into
 * one page of PictureAdvertisementVo views.
 */
package com.torvevio.empower.business.decoration.repository.internal;

import com.torvevio.empower.business.decoration.dto.PictureAdvertisementDto;
import com.torvevio.empower.business.decoration.vo.PictureAdvertisementVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface PictureAdvertisementRepositoryCustom {

    Page<PictureAdvertisementVo> queryPage(PictureAdvertisementDto dto, Pageable pageable);
}
