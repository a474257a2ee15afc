/*
 * Service that converts warehouse transfer VOs into entities and back. create copies the VO and
 * its product lines into a WarehouseTransfer, saves the header, then links the lines to it and
 * saves them in one batch. findDetailsById loads one transfer and copies it, with its product
 * lines, into a VO. findByConditions runs a paged query scoped to the current tenant and maps each
 * row to a VO, using a different whitelist ("planFrequency") from the detail view.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.warehouse.dto.WarehouseTransferDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseTransfer;
import com.torvevio.empower.business.warehouse.entity.WarehouseTransferProduct;
import com.torvevio.empower.business.warehouse.repository.internal.WarehouseTransferRepositoryCustom;
import com.torvevio.empower.business.warehouse.service.WarehouseTransferProductService;
import com.torvevio.empower.business.warehouse.service.WarehouseTransferService;
import com.torvevio.empower.business.warehouse.service.WarehouseTransferVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseTransferVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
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

@Service("WarehouseTransferVoServiceImpl")
public class WarehouseTransferVoServiceImpl implements WarehouseTransferVoService {

	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	@Autowired
	private WarehouseTransferService warehouseTransferService;

	@Autowired
	private WarehouseTransferProductService warehouseTransferProductService;

	/**
	 * Resolved by the bean name _WarehouseTransferRepositoryImpl and used only for the paged
	 * condition query.
	 */
	@Autowired
	@Qualifier("_WarehouseTransferRepositoryImpl")
	private WarehouseTransferRepositoryCustom warehouseTransferRepositoryCustom;

	/**
	 * The header is saved before the lines so each line can point at a persisted transfer. Both
	 * saves run in one transaction, so a runtime exception in batchSave also rolls back the
	 * header.
	 */
	@Override
	@Transactional
	public WarehouseTransferVo create(WarehouseTransferVo warehouseTransferVo) {
		Validate.notNull(warehouseTransferVo, "库存调拨单不能为空");
		// A transfer with no product lines is rejected before anything is copied or saved. A null
		// list gives a NullPointerException and an empty list gives an IllegalArgumentException.
		Validate.notEmpty(warehouseTransferVo.getWarehouseTransferProducts(), "库存调拨商品不能为空");

		// 复制库存调拨单数据
		WarehouseTransfer warehouseTransfer = nebulaToolkitService.copyObjectByWhiteList(warehouseTransferVo,
				WarehouseTransfer.class, LinkedHashSet.class, ArrayList.class, new String[] { "warehouseTransferProducts" });
		// 保存库存调拨单数据
		warehouseTransferService.create(warehouseTransfer);

		// 保存库存调拨商品
		for (WarehouseTransferProduct warehouseTransferProduct : warehouseTransfer.getWarehouseTransferProducts()) {
			// Clears any id copied over from the VO, so no caller-supplied id reaches batchSave.
			warehouseTransferProduct.setId(null);
			// Sets the back-reference so every line refers to the header saved just above.
			warehouseTransferProduct.setWarehouseTransfer(warehouseTransfer);
		}
		warehouseTransferProductService.batchSave(warehouseTransfer.getWarehouseTransferProducts());

		return warehouseTransferVo;
	}

	@Override
	public WarehouseTransferVo findDetailsById(String id) {
		WarehouseTransfer warehouseTransfer = this.warehouseTransferService.findById(id);
		// An unknown id fails here with a NullPointerException that carries the message, instead
		// of returning null.
		Validate.notNull(warehouseTransfer, "查询到的库存调拨单为空");

		return this.buildWarehouseTransferVo(warehouseTransfer);
	}

	private WarehouseTransferVo buildWarehouseTransferVo(WarehouseTransfer warehouseTransfer) {
		// Copies the transfer and its warehouseTransferProducts into a new VO, using LinkedHashSet
		// and ArrayList as the collection types.
		return nebulaToolkitService.copyObjectByWhiteList(warehouseTransfer,
				WarehouseTransferVo.class, LinkedHashSet.class, ArrayList.class, new String[] { "warehouseTransferProducts" });
	}

	@Override
	public Page<WarehouseTransferVo> findByConditions(Pageable pageable, WarehouseTransferDto dto) {
		Page<WarehouseTransferVo> warehouseTransferVoPage;
		// A null filter returns an empty page with total 0 instead of querying every row.
		if (null == dto) {
			return new PageImpl<WarehouseTransferVo>(Lists.newArrayList(), pageable, 0);
		}

		// Overwrites any caller-supplied tenant code with the current tenant's code; the dto
		// passed in is changed.
		dto.setTenantCode(TenantUtils.getTenantCode());

		Page<WarehouseTransfer> page = warehouseTransferRepositoryCustom.findByConditions(pageable, dto);
		List<WarehouseTransfer> content = page.getContent();
		// When the page has no rows the total is reported as 0, even if the repository counted
		// matches. For example, asking for page 5 when only 3 exist gives an empty page with total
		// 0.
		if (!CollectionUtils.isEmpty(content)) {
			Collection<WarehouseTransferVo> warehouseTransferVoCollection = nebulaToolkitService
					.copyCollectionByWhiteList(content, WarehouseTransfer.class, WarehouseTransferVo.class,
							LinkedHashSet.class, ArrayList.class, "planFrequency");

			warehouseTransferVoPage = new PageImpl<>(new ArrayList<>(warehouseTransferVoCollection), pageable,
					page.getTotalElements());
		} else {
			warehouseTransferVoPage = new PageImpl<WarehouseTransferVo>(Lists.newArrayList(), pageable, 0);
		}

		return warehouseTransferVoPage;
	}
}
