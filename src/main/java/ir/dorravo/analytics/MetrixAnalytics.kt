package ir.dorravo.analytics

import ir.dorravo.Metrix
import ir.dorravo.analytics.messaging.MessageChannel
import ir.dorravo.analytics.messaging.RevenueCurrency
import ir.dorravo.analytics.messaging.UserGender
import ir.dorravo.internal.cpuExecutor

/**
 * Analytics APIs.
 */
object MetrixAnalytics {
    /**
     * Registers a custom event.
     */
    @JvmStatic
    fun newEvent(slug: String) {
        // Passing null sends the event with no attribute map.
        newEvent(slug, null)
    }

    /**
     * Registers a custom event.
     *
     * An optional attribute map is sent with the event.
     */
    @JvmStatic
    fun newEvent(slug: String, map: Map<String, String>?) {
        // Only hands an EventTask to cpuExecutor; the slug and map are not checked here.
        cpuExecutor(EventTask(slug, map))
    }

    /**
     * Registers a revenue event.
     * By default the revenue currency is IRR.
     */
    @JvmStatic
    fun newRevenue(slug: String, amount: Double) {
        // Callers that omit the currency get RevenueCurrency.IRR.
        newRevenue(slug, amount, RevenueCurrency.IRR)
    }

    /**
     * Registers a revenue event in the given [RevenueCurrency].
     */
    @JvmStatic
    fun newRevenue(slug: String, amount: Double, currency: RevenueCurrency) {
        cpuExecutor(RevenueTask(slug, amount, currency))
    }

    /**
     * Sets a listener that receives the ID of the current session.
     */
    @JvmStatic
    fun setSessionIdListener(listener: SessionIdListener) {
        // The listener is only attached once cpuExecutor runs this task.
        cpuExecutor(SessionIdListenerTask(listener))
    }

    /**
     * User attribute and messaging channel APIs.
     */
    object User {
        @JvmStatic
        fun setBirthday(birthday: Long?) {
            birthday?.let { cpuExecutor(BirthdayTask(it)) }
        }

        @JvmStatic
        fun setGender(gender: UserGender) {
            cpuExecutor(GenderTask(gender))
        }

        @JvmStatic
        fun setUserCustomId(customId: String) {
            // The core Metrix id is set first on the calling thread, and only then is the
            // analytics CustomIdTask handed to cpuExecutor.
            Metrix.setUserCustomId(customId)
            cpuExecutor(CustomIdTask(customId))
        }

        @JvmStatic
        fun deleteUserCustomId() {
            // Same order as setUserCustomId: the core id is removed first, then a CustomIdTask is
            // queued for the analytics side.
            Metrix.deleteUserCustomId()
            cpuExecutor(CustomIdTask(""))
        }

        @JvmStatic
        fun setFirstName(firstName: String) {
            cpuExecutor(FirstNameTask(firstName))
        }

        @JvmStatic
        fun setLastName(lastName: String) {
            cpuExecutor(LastNameTask(lastName))
        }

        @JvmStatic
        fun setEmail(email: String) {
            cpuExecutor(EmailTask(email))
        }

        @JvmStatic
        fun setPhoneNumber(phoneNumber: String) {
            cpuExecutor(PhoneNumberTask(phoneNumber))
        }

        @JvmStatic
        fun setCountry(country: String) {
            cpuExecutor(CountryTask(country))
        }

        @JvmStatic
        fun setCity(city: String) {
            cpuExecutor(CityTask(city))
        }

        @JvmStatic
        fun setRegion(region: String) {
            cpuExecutor(RegionTask(region))
        }

        @JvmStatic
        fun setLocality(locality: String) {
            cpuExecutor(LocalityTask(locality))
        }

        @JvmStatic
        fun setFcmToken(fcmToken: String) {
            cpuExecutor(FcmTokenTask(fcmToken))
        }

        /**
         * Sets the user's email address in hashed form.
         */
        @JvmStatic
        fun setHashedEmail(hashedEmail: String) {
            cpuExecutor(HashedEmailTask(hashedEmail))
        }

        /**
         * Sets the user's phone number in hashed form.
         */
        @JvmStatic
        fun setHashedPhoneNumber(hashedPhoneNumber: String) {
            cpuExecutor(HashedPhoneTask(hashedPhoneNumber))
        }

        /**
         * Use this method to set a custom attribute for a user.
         *
         * @param key String name of the custom attribute.
         * @param value String value of the custom attribute.
         */
        @JvmStatic
        fun setCustomAttribute(key: String, value: String) {
            cpuExecutor(CustomAttributeTask(key, value))
        }

        /**
         * Disables a specific channel to send messages from.
         *
         * @param channel specifying the messaging channel to disable.
         */
        @JvmStatic
        fun channelDisabled(channel: MessageChannel) {
            cpuExecutor(ChannelDisabledTask(channel))
        }

        /**
         * Enables a specific channel to send messages from.
         *
         * @param channel specifying the messaging channel to enable.
         */
        @JvmStatic
        fun channelEnabled(channel: MessageChannel) {
            cpuExecutor(ChannelEnabledTask(channel))
        }
    }

    @JvmStatic
    fun setUserIdListener(listener: UserIdListener) {
        // Unlike the session listeners, this goes straight to Metrix with no cpuExecutor task, and
        // only onUserIdReceived is passed on.
        Metrix.setUserIdListener(listener::onUserIdReceived)
    }

    @JvmStatic
    fun setSessionNumberListener(listener: SessionNumberListener) {
        // As with the session id listener, it is attached only when the task runs.
        cpuExecutor(SessionNumberListenerTask(listener))
    }

}
