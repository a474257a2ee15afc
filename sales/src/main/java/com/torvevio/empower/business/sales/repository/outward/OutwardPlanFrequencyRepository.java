package com.torvevio.empower.business.sales.repository.outward;

import com.torvevio.empower.business.sales.entity.outward.OutwardPlanFrequency;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 配送路线计划情况频率单的Repository操作接口定义<br/>
 * 该类型的定义中包含了对象OutwardPlanFrequency的一些基本操作，
 * 并且规范了该类型中定义的方法名称的一些规则，在编写编写类或其他接口时，方法必须遵循这里定义的命名规则
 */
@Repository("_OutwardPlanFrequencyRepository")
public interface OutwardPlanFrequencyRepository extends JpaRepository<OutwardPlanFrequency, String>, JpaSpecificationExecutor<OutwardPlanFrequency> {

	/**
	 * detail:根据频率编号查询出车计划频率信息
	 * @param id 频率id String
	 * @return 出车计划频率信息 OutwardPlanFrequency
	 */
	@Query("select distinct outwardPlanFrequency from OutwardPlanFrequency outwardPlanFrequency "
			+ " where outwardPlanFrequency.id=:id ")
	public OutwardPlanFrequency findDetailsById(@Param("id") String id);
}
