/*
 * Component reporting the RANDOM type and carrying one public float that callers set and read.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;

public class RandomComponent extends Component {
	
	public float randomValue;

	@Override
	public ComponentType getType() {
		return ComponentType.RANDOM;
	}

}
