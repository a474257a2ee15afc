/*
 * Empty custom fragment that DeliverProductRepository extends, so it contributes no methods there.
 */
package com.torvevio.empower.business.distribution.repository.internal;

public interface DeliverProductRepositoryCustom {

}
