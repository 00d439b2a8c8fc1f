/*
 * Abstract base with an empty constructor that leaves parseAttributes to its subclasses.
 */
package com.mz.racing.play.objective;

abstract class ConfigurableTaskBase implements ConfigurableTask
{
	public ConfigurableTaskBase()
	{
	}
}
