package com.torvevio.platform.script.service;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Stand-in repository of the platform's stored scripts (engine_script).
 */
public interface EngineScriptRepository extends JpaRepository<EngineScriptEntity, String> {
    EngineScriptEntity findByName(String name);
}
