/*
 * Describes one permission request unit: a primary permission used for grant checks, related
 * permissions requested alongside it, and explanation text used as a dialog title. It can find a
 * model by its primary permission and flatten a model into a request list.
 */
package com.autonavi.realtimebus.util;

import java.util.ArrayList;
import java.util.List;

class PermissionModel {

    String permission;

    // for example, we need ACCESS_FINE_LOCATION, but we also need to tell user, we actually need all location related permissions
    String[] releatedPermissions;

    String explain;

    PermissionModel(String permission, String explain, String... releatedPermissions) {
        this.permission = permission;
        this.explain = explain;
        this.releatedPermissions = releatedPermissions;
    }

    /**
     * Matches only the primary permission. It returns null for a null or empty list or when no
     * model matches.
     */
    static PermissionModel findByPermission(List<PermissionModel> models, String permission) {
        if (models == null || models.size() == 0) {
            return null;
        }
        for (PermissionModel model : models) {
            if (model.permission.equals(permission)) {
                return model;
            }
        }
        return null;
    }

    /**
     * The primary permission always comes first. For example, coarse location with related fine
     * location yields [coarse, fine], and the single-request result handling reads index 0.
     */
    List<String> getAllPermissions(){
        List<String> allpermissions = new ArrayList<>();
        allpermissions.add(permission);
        if (releatedPermissions != null && releatedPermissions.length > 0) {
            for(String releated:releatedPermissions) {
                allpermissions.add(releated);
            }
        }
        return allpermissions;
    }

}
