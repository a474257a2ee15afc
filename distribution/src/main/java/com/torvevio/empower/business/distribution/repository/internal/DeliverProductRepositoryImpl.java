/*
 * Implements the empty DeliverProductRepositoryCustom with PageRepositoryImpl mixed in and holds
 * an injected EntityManager, but declares no methods.
 */
package com.torvevio.empower.business.distribution.repository.internal;

import com.torvevio.platform.common.repository.PageRepositoryImpl;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;

public class DeliverProductRepositoryImpl implements DeliverProductRepositoryCustom,PageRepositoryImpl{
	
	@Autowired
	@PersistenceContext
	private EntityManager entityManager;

}
