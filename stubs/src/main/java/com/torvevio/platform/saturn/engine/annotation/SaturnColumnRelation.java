package com.torvevio.platform.saturn.engine.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the platform's model annotation of a relation (metadata only).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SaturnColumnRelation {
    RelationType type();

    enum RelationType {
        ManyToOne, OneToMany, ManyToMany, OneToOne
    }
}
