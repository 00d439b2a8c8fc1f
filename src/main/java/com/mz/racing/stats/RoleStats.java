/*
 * Builds role events under 角色统计 for unlocking, leveling and owning a role, each naming the role by
 * its init entry from GameInterface.
 */
package com.mz.racing.stats;

import com.mz.racing.main.GameInterface;

public class RoleStats extends EventStats {
  public RoleStats(String eventName, Object eventRoleInfo) {
    super("角色统计", eventName, eventRoleInfo);
  }

  public static RoleStats unlock(int roleId) {
    return new RoleStats("解锁统计", GameInterface.getInstance().findInitEntry(roleId).getName());
  }

  public static RoleStats upgrade(int roleId, int newLevel) {
    // newLevel 5 records "Level:4 => 5" under a parameter name that includes the role name;
    // findInitEntry must find an entry for roleId before getName is called.
    return new RoleStats("升级统计" + GameInterface.getInstance().findInitEntry(roleId).getName(), "Level:"
        + (newLevel - 1) + " => " + newLevel);
  }

  public static RoleStats owned(int roleId) {
    return new RoleStats("拥有统计", GameInterface.getInstance().findInitEntry(roleId).getName());
  }

}
