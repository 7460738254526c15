/*
 * Stand-in for firebase-jobdispatcher: a job description and its builder.
 */
package com.firebase.jobdispatcher;

public class Job {

    final String tag;
    final Class<? extends JobService> service;
    final int lifetime;
    final boolean replaceCurrent;
    final boolean recurring;
    final Trigger trigger;
    final RetryStrategy retryStrategy;
    final int[] constraints;

    private Job(Builder b) {
        tag = b.tag;
        service = b.service;
        lifetime = b.lifetime;
        replaceCurrent = b.replaceCurrent;
        recurring = b.recurring;
        trigger = b.trigger;
        retryStrategy = b.retryStrategy;
        constraints = b.constraints;
    }

    public static class Builder {
        private String tag;
        private Class<? extends JobService> service;
        private int lifetime;
        private boolean replaceCurrent;
        private boolean recurring;
        private Trigger trigger;
        private RetryStrategy retryStrategy;
        private int[] constraints = new int[0];

        Builder() {
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        /**
         * Unlike firebase-jobdispatcher, whose build validates the job and throws when the tag or
         * service is missing, this stub builds it unchecked. Trigger and retry strategy stay null
         * unless set, where the library gives defaults.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
