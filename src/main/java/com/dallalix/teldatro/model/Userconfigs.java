/*
 * Serializable tree of roles and privileges: each role lists the privilege ids it holds, and each
 * privilege may hold child privileges one level deep. Roles refer to privileges only by int id, so
 * callers must match a RolePrivilegesBean to a PrivilegesBean or ChildrenBean themselves. Setters
 * store the lists as given, with no copy and no null check, and getters return those same lists.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * The roles and privileges that can be given to a user.
 */
public class Userconfigs implements Serializable {

    private List<RolesBean> roles;

    private List<PrivilegesBean> privileges;

    public List<RolesBean> getRoles() {
        return roles;
    }

    public void setRoles(List<RolesBean> roles) {
        this.roles = roles;
    }

    public List<PrivilegesBean> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<PrivilegesBean> privileges) {
        this.privileges = privileges;
    }

    /**
     * One role; isCheck is an int whose values are not checked here, and rolePrivileges holds ids
     * rather than privilege objects.
     */
    public static class RolesBean implements Serializable {

        private String roleName;

        private int isCheck;

        private List<RolePrivilegesBean> rolePrivileges;

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }

        public List<RolePrivilegesBean> getRolePrivileges() {
            return rolePrivileges;
        }

        public void setRolePrivileges(List<RolePrivilegesBean> rolePrivileges) {
            this.rolePrivileges = rolePrivileges;
        }

        /**
         * Holds only a privilege id and no description, so the matching PrivilegesBean or
         * ChildrenBean must be found by that id.
         */
        public static class RolePrivilegesBean implements Serializable {

            private int privilegeId;

            public int getPrivilegeId() {
                return privilegeId;
            }

            public void setPrivilegeId(int privilegeId) {
                this.privilegeId = privilegeId;
            }
        }
    }

    /**
     * A privilege with its own id and isCheck, and children that repeat the same fields but have
     * no children of their own, so the tree stops at two levels.
     */
    public static class PrivilegesBean implements Serializable {

        private int id;

        private String privilegeDesc;

        private int isCheck;

        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrivilegeDesc() {
            return privilegeDesc;
        }

        public void setPrivilegeDesc(String privilegeDesc) {
            this.privilegeDesc = privilegeDesc;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Has the same id, description and isCheck fields as PrivilegesBean but no children list,
         * which ends the tree here.
         */
        public static class ChildrenBean implements Serializable {

            private int id;

            private String privilegeDesc;

            private int isCheck;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPrivilegeDesc() {
                return privilegeDesc;
            }

            public void setPrivilegeDesc(String privilegeDesc) {
                this.privilegeDesc = privilegeDesc;
            }

            public int getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(int isCheck) {
                this.isCheck = isCheck;
            }
        }
    }
}
