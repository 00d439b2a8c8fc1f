/*
 * Marker component that only reports the PRIZE type and holds no data.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;

public class PrizeComponent extends Component {

	@Override
	public ComponentType getType() {
		return ComponentType.PRIZE;
	}

}
