/*
 * Model type extending AbstractModel that declares no fields or methods of its own.
 */
package com.ai.bss.terminal.statistics.dto;

import com.ai.abc.core.model.AbstractModel;

public class Es_up_down_data extends AbstractModel {
}
