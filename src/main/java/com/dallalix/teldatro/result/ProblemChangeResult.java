/*
 * Mirrors a reply as a tree of plain beans: a result string, a data node with counts and one page
 * of problems, each problem with a classification and remarks, and each remark with its
 * operations. Every class only stores values through getters and setters, with no checks or
 * derived fields, so any value read is exactly what was set. All nested classes are static and
 * Serializable, which Java serialization needs for the whole tree to be written out with the outer
 * object.
 */
package com.dallalix.teldatro.result;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with a page of problems and the counts of problems by state.
 */
public class ProblemChangeResult implements Serializable {

    /**
     * Kept as raw text; nothing in this class interprets it.
     */
    private String result;

    /**
     * Stays null until set, so callers must check it before reading the counts or the page.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so an instance can be created without an enclosing ProblemChangeResult.
     */
    public static class DataBean implements Serializable {

        /**
         * total and all are separate ints; nothing here ties either to the length of the problem
         * list.
         */
        private int total;

        private int all;

        /**
         * reviewCount, modifyCount and complete are kept apart from all; no sum between them is
         * checked.
         */
        private int reviewCount;

        private int modifyCount;

        private int complete;

        /**
         * Null until set, so a missing list and an empty list are different states for callers.
         */
        private List<ProblemBean> problem;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public int getReviewCount() {
            return reviewCount;
        }

        public void setReviewCount(int reviewCount) {
            this.reviewCount = reviewCount;
        }

        public int getModifyCount() {
            return modifyCount;
        }

        public void setModifyCount(int modifyCount) {
            this.modifyCount = modifyCount;
        }

        public int getComplete() {
            return complete;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }

        public List<ProblemBean> getProblem() {
            return problem;
        }

        public void setProblem(List<ProblemBean> problem) {
            this.problem = problem;
        }

        public static class ProblemBean implements Serializable {

            private int id;

            /**
             * An int code; no constants for its values are defined here.
             */
            private int status;

            /**
             * Likewise an int code whose meaning is left to the code that reads it.
             */
            private int sourceType;

            private String deptName;

            private String createUserName;

            /**
             * Kept as a string, not parsed into a date.
             */
            private String createTime;

            private String pictureUrl;

            /**
             * The user ids of a problem are ints, while OperateDosBean.targetUserId is a String,
             * so comparing them needs a conversion.
             */
            private int fromUserId;

            private int toUserId;

            /**
             * Wraps only the classification name; it is null until set, so reading the name needs
             * a null check on this object first.
             */
            private ProblemClassifyBean problemClassify;

            /**
             * Each remark carries its own list of operations in operateDos.
             */
            private List<RemarkBean> remark;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getSourceType() {
                return sourceType;
            }

            public void setSourceType(int sourceType) {
                this.sourceType = sourceType;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public void setCreateUserName(String createUserName) {
                this.createUserName = createUserName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public int getFromUserId() {
                return fromUserId;
            }

            public void setFromUserId(int fromUserId) {
                this.fromUserId = fromUserId;
            }

            public int getToUserId() {
                return toUserId;
            }

            public void setToUserId(int toUserId) {
                this.toUserId = toUserId;
            }

            public ProblemClassifyBean getProblemClassify() {
                return problemClassify;
            }

            public void setProblemClassify(ProblemClassifyBean problemClassify) {
                this.problemClassify = problemClassify;
            }

            public List<RemarkBean> getRemark() {
                return remark;
            }

            public void setRemark(List<RemarkBean> remark) {
                this.remark = remark;
            }

            public static class ProblemClassifyBean implements Serializable {

                private String problemClassifyName;

                public String getProblemClassifyName() {
                    return problemClassifyName;
                }

                public void setProblemClassifyName(String problemClassifyName) {
                    this.problemClassifyName = problemClassifyName;
                }
            }

            public static class RemarkBean implements Serializable {

                /**
                 * An int, as in ProblemBean, unlike the String targetUserId of the operations
                 * below.
                 */
                private int userId;

                private String username;

                /**
                 * An int, not a boolean; any int is accepted.
                 */
                private int isRead;

                /**
                 * A time already in text form; no parsing happens here.
                 */
                private String showCreateTime;

                private List<OperateDosBean> operateDos;

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public int getIsRead() {
                    return isRead;
                }

                public void setIsRead(int isRead) {
                    this.isRead = isRead;
                }

                public String getShowCreateTime() {
                    return showCreateTime;
                }

                public void setShowCreateTime(String showCreateTime) {
                    this.showCreateTime = showCreateTime;
                }

                public List<OperateDosBean> getOperateDos() {
                    return operateDos;
                }

                public void setOperateDos(List<OperateDosBean> operateDos) {
                    this.operateDos = operateDos;
                }

                /**
                 * One operation of a remark: its type and state as int codes, and the user it
                 * targets.
                 */
                public static class OperateDosBean implements Serializable {

                    private int operateType;

                    private int operateSatus;

                    /**
                     * The target user is held as a String id and a name, both stored as given with
                     * nothing keeping them in step.
                     */
                    private String targetUserId;

                    private String targetUserName;

                    public int getOperateType() {
                        return operateType;
                    }

                    public void setOperateType(int operateType) {
                        this.operateType = operateType;
                    }

                    public int getOperateSatus() {
                        return operateSatus;
                    }

                    public void setOperateSatus(int operateSatus) {
                        this.operateSatus = operateSatus;
                    }

                    public String getTargetUserId() {
                        return targetUserId;
                    }

                    public void setTargetUserId(String targetUserId) {
                        this.targetUserId = targetUserId;
                    }

                    public String getTargetUserName() {
                        return targetUserName;
                    }

                    public void setTargetUserName(String targetUserName) {
                        this.targetUserName = targetUserName;
                    }
                }
            }
        }
    }
}
