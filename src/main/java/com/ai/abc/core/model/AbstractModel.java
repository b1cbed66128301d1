package com.ai.abc.core.model;

import java.io.Serializable;

/**
 * Base of the models and DTOs.
 */
public abstract class AbstractModel implements Serializable {
}
