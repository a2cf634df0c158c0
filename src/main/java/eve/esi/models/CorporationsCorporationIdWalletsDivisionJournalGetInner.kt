/*
 * Decodes one corporation wallet journal entry from JSON into a Kotlin data class through
 * kotlinx.serialization, with two nested enums for the ref_type and context_id_type strings.
 * Decoding requires date, description, id and ref_type. Every other property defaults to null, so
 * a missing key yields null, and under Json's default settings a null default is left out when
 * encoding. Because date is @Contextual, the Json instance must have a serializer for
 * kotlin.time.Instant registered in its SerializersModule, or both decoding and encoding of this
 * class fail. Snake-case keys reach camel-case properties only through the @SerialName
 * annotations; description, id, amount, balance, reason and tax use their property names as keys.
 */
package eve.esi.models

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param date date
 * @param description description string
 * @param id id integer
 * @param refType ref_type string
 * @param amount amount number
 * @param balance balance number
 * @param contextId context_id integer
 * @param contextIdType context_id_type string
 * @param firstPartyId first_party_id integer
 * @param reason reason string
 * @param secondPartyId second_party_id integer
 * @param tax tax number
 * @param taxReceiverId tax_receiver_id integer
 */
@Serializable
data class CorporationsCorporationIdWalletsDivisionJournalGetInner (
    @Contextual
    val date: Instant,

    /* description string */
    val description: String,

    /* id integer */
    val id: Long,

    /* ref_type string */
    @SerialName(value ="ref_type")

    val refType: RefType,

    /* amount number */
    val amount: Double? = null,

    /* balance number */
    val balance: Double? = null,

    /* context_id integer */
    @SerialName(value ="context_id")

    val contextId: Long? = null,

    /* context_id_type string */
    @SerialName(value ="context_id_type")

    val contextIdType: ContextIdType? = null,

    /* first_party_id integer */
    @SerialName(value ="first_party_id")

    val firstPartyId: Long? = null,

    /* reason string */
    val reason: String? = null,

    /* second_party_id integer */
    @SerialName(value ="second_party_id")

    val secondPartyId: Long? = null,

    /* tax number */
    val tax: Double? = null,

    /* tax_receiver_id integer */
    @SerialName(value ="tax_receiver_id")

    val taxReceiverId: Long? = null

) {

    /**
    * context_id_type string
    */
    @Serializable
    enum class ContextIdType(val value: kotlin.String) {
        structure_id("structure_id"),
        station_id("station_id"),
        market_transaction_id("market_transaction_id"),
        character_id("character_id"),
        corporation_id("corporation_id"),
        alliance_id("alliance_id"),
        /**
         * eve_system is the only entry here that does not end in _id, yet it is matched as that
         * exact text like every other entry.
         */
        eve_system("eve_system"),
        industry_job_id("industry_job_id"),
        contract_id("contract_id"),
        planet_id("planet_id"),
        system_id("system_id"),
        /**
         * A context_id_type string outside these twelve entries makes decoding of the whole
         * journal entry throw a SerializationException, because the default enum serializer has no
         * fallback. Only a Json instance with coerceInputValues turns such a value into the null
         * default. Otherwise the property is null only when the key is missing or explicitly null.
         */
        type_id("type_id");
    }

    /**
    * ref_type string
    */
    @Serializable
    enum class RefType(val value: kotlin.String) {
        /**
         * As with ContextIdType, entries match the ref_type text by constant name, so a decoded
         * entry's value equals the JSON string. For example, the text brokers_fee yields
         * RefType.brokers_fee, whose value is also brokers_fee.
         */
        acceleration_gate_fee("acceleration_gate_fee"),
        achievement_category_milestone_reward("achievement_category_milestone_reward"),
        achievement_milestone_reward("achievement_milestone_reward"),
        advertisement_listing_fee("advertisement_listing_fee"),
        agent_donation("agent_donation"),
        agent_location_services("agent_location_services"),
        agent_miscellaneous("agent_miscellaneous"),
        agent_mission_collateral_paid("agent_mission_collateral_paid"),
        agent_mission_collateral_refunded("agent_mission_collateral_refunded"),
        agent_mission_reward("agent_mission_reward"),
        agent_mission_reward_corporation_tax("agent_mission_reward_corporation_tax"),
        agent_mission_security_tax("agent_mission_security_tax"),
        agent_mission_time_bonus_reward("agent_mission_time_bonus_reward"),
        agent_mission_time_bonus_reward_corporation_tax("agent_mission_time_bonus_reward_corporation_tax"),
        agent_security_services("agent_security_services"),
        agent_services_rendered("agent_services_rendered"),
        /**
         * Matching is exact and case-sensitive, so this constant's spelling must stay identical to
         * the ref_type text it reads.
         */
        agents_preward("agents_preward"),
        air_career_program_reward("air_career_program_reward"),
        alliance_maintainance_fee("alliance_maintainance_fee"),
        alliance_registration_fee("alliance_registration_fee"),
        /**
         * Because constant names double as the wire strings, these spellings must be kept
         * character for character. Changing one makes every journal entry carrying the old text
         * fail to decode.
         */
        allignment_based_gate_toll("allignment_based_gate_toll"),
        asset_safety_recovery_tax("asset_safety_recovery_tax"),
        /**
         * bounty, bounty_prize and bounty_prizes are three separate constants. Each text decodes
         * only to its own entry, so a check that groups bounty income has to name all of them.
         */
        bounty("bounty"),
        bounty_prize("bounty_prize"),
        bounty_prize_corporation_tax("bounty_prize_corporation_tax"),
        bounty_prizes("bounty_prizes"),
        bounty_reimbursement("bounty_reimbursement"),
        bounty_surcharge("bounty_surcharge"),
        brokers_fee("brokers_fee"),
        campaign_objective_isk_reward("campaign_objective_isk_reward"),
        campaign_objective_isk_reward_tax("campaign_objective_isk_reward_tax"),
        clone_activation("clone_activation"),
        clone_transfer("clone_transfer"),
        contraband_fine("contraband_fine"),
        contract_auction_bid("contract_auction_bid"),
        contract_auction_bid_corp("contract_auction_bid_corp"),
        contract_auction_bid_refund("contract_auction_bid_refund"),
        contract_auction_sold("contract_auction_sold"),
        contract_brokers_fee("contract_brokers_fee"),
        contract_brokers_fee_corp("contract_brokers_fee_corp"),
        contract_collateral("contract_collateral"),
        contract_collateral_deposited_corp("contract_collateral_deposited_corp"),
        contract_collateral_payout("contract_collateral_payout"),
        contract_collateral_refund("contract_collateral_refund"),
        /**
         * The _corp variants are distinct constants, so contract_deposit and contract_deposit_corp
         * never decode to the same entry.
         */
        contract_deposit("contract_deposit"),
        contract_deposit_corp("contract_deposit_corp"),
        contract_deposit_refund("contract_deposit_refund"),
        contract_deposit_sales_tax("contract_deposit_sales_tax"),
        contract_price("contract_price"),
        contract_price_payment_corp("contract_price_payment_corp"),
        contract_reversal("contract_reversal"),
        contract_reward("contract_reward"),
        contract_reward_deposited("contract_reward_deposited"),
        contract_reward_deposited_corp("contract_reward_deposited_corp"),
        contract_reward_refund("contract_reward_refund"),
        contract_sales_tax("contract_sales_tax"),
        copying("copying"),
        corporate_reward_payout("corporate_reward_payout"),
        corporate_reward_tax("corporate_reward_tax"),
        corporation_account_withdrawal("corporation_account_withdrawal"),
        corporation_bulk_payment("corporation_bulk_payment"),
        corporation_dividend_payment("corporation_dividend_payment"),
        corporation_liquidation("corporation_liquidation"),
        corporation_logo_change_cost("corporation_logo_change_cost"),
        corporation_payment("corporation_payment"),
        corporation_registration_fee("corporation_registration_fee"),
        cosmetic_market_component_item_purchase("cosmetic_market_component_item_purchase"),
        cosmetic_market_skin_purchase("cosmetic_market_skin_purchase"),
        cosmetic_market_skin_sale("cosmetic_market_skin_sale"),
        cosmetic_market_skin_sale_broker_fee("cosmetic_market_skin_sale_broker_fee"),
        cosmetic_market_skin_sale_tax("cosmetic_market_skin_sale_tax"),
        cosmetic_market_skin_transaction("cosmetic_market_skin_transaction"),
        courier_mission_escrow("courier_mission_escrow"),
        /**
         * cspa and cspaofflinerefund are lowercase with no separators, and the names are used as
         * they stand in both directions.
         */
        cspa("cspa"),
        cspaofflinerefund("cspaofflinerefund"),
        daily_challenge_reward("daily_challenge_reward"),
        daily_goal_payouts("daily_goal_payouts"),
        daily_goal_payouts_tax("daily_goal_payouts_tax"),
        datacore_fee("datacore_fee"),
        dna_modification_fee("dna_modification_fee"),
        docking_fee("docking_fee"),
        duel_wager_escrow("duel_wager_escrow"),
        duel_wager_payment("duel_wager_payment"),
        duel_wager_refund("duel_wager_refund"),
        ess_escrow_transfer("ess_escrow_transfer"),
        external_trade_delivery("external_trade_delivery"),
        external_trade_freeze("external_trade_freeze"),
        external_trade_thaw("external_trade_thaw"),
        factory_slot_rental_fee("factory_slot_rental_fee"),
        flux_payout("flux_payout"),
        flux_tax("flux_tax"),
        flux_ticket_repayment("flux_ticket_repayment"),
        flux_ticket_sale("flux_ticket_sale"),
        freelance_jobs_broadcasting_fee("freelance_jobs_broadcasting_fee"),
        freelance_jobs_duration_fee("freelance_jobs_duration_fee"),
        freelance_jobs_escrow_refund("freelance_jobs_escrow_refund"),
        freelance_jobs_reward("freelance_jobs_reward"),
        freelance_jobs_reward_corporation_tax("freelance_jobs_reward_corporation_tax"),
        freelance_jobs_reward_escrow("freelance_jobs_reward_escrow"),
        gm_cash_transfer("gm_cash_transfer"),
        gm_plex_fee_refund("gm_plex_fee_refund"),
        /**
         * Tax kinds such as this one are only ref_type values. The entry's own tax and
         * taxReceiverId fields are decoded independently of refType and may be null whatever the
         * ref_type is.
         */
        industry_job_tax("industry_job_tax"),
        industry_security_tax("industry_security_tax"),
        infrastructure_hub_maintenance("infrastructure_hub_maintenance"),
        inheritance("inheritance"),
        insurance("insurance"),
        insurgency_corruption_contribution_reward("insurgency_corruption_contribution_reward"),
        insurgency_suppression_contribution_reward("insurgency_suppression_contribution_reward"),
        item_trader_payment("item_trader_payment"),
        jump_clone_activation_fee("jump_clone_activation_fee"),
        jump_clone_installation_fee("jump_clone_installation_fee"),
        kill_right_fee("kill_right_fee"),
        lp_store("lp_store"),
        manufacturing("manufacturing"),
        market_escrow("market_escrow"),
        market_fine_paid("market_fine_paid"),
        market_provider_tax("market_provider_tax"),
        market_security_tax("market_security_tax"),
        market_transaction("market_transaction"),
        medal_creation("medal_creation"),
        medal_issued("medal_issued"),
        milestone_reward_payment("milestone_reward_payment"),
        mission_completion("mission_completion"),
        mission_cost("mission_cost"),
        mission_expiration("mission_expiration"),
        mission_reward("mission_reward"),
        npc_bounty_security_tax("npc_bounty_security_tax"),
        office_rental_fee("office_rental_fee"),
        operation_bonus("operation_bonus"),
        opportunity_reward("opportunity_reward"),
        planetary_construction("planetary_construction"),
        planetary_export_tax("planetary_export_tax"),
        planetary_import_tax("planetary_import_tax"),
        player_donation("player_donation"),
        player_trading("player_trading"),
        project_discovery_reward("project_discovery_reward"),
        project_discovery_tax("project_discovery_tax"),
        project_payouts("project_payouts"),
        reaction("reaction"),
        redeemed_isk_token("redeemed_isk_token"),
        release_of_impounded_property("release_of_impounded_property"),
        repair_bill("repair_bill"),
        reprocessing_tax("reprocessing_tax"),
        researching_material_productivity("researching_material_productivity"),
        researching_technology("researching_technology"),
        researching_time_productivity("researching_time_productivity"),
        resource_wars_reward("resource_wars_reward"),
        reverse_engineering("reverse_engineering"),
        season_challenge_reward("season_challenge_reward"),
        security_processing_fee("security_processing_fee"),
        shares("shares"),
        skill_purchase("skill_purchase"),
        skyhook_claim_fee("skyhook_claim_fee"),
        sovereignity_bill("sovereignity_bill"),
        store_purchase("store_purchase"),
        store_purchase_refund("store_purchase_refund"),
        structure_gate_jump("structure_gate_jump"),
        transaction_tax("transaction_tax"),
        under_construction("under_construction"),
        upkeep_adjustment_fee("upkeep_adjustment_fee"),
        war_ally_contract("war_ally_contract"),
        war_fee("war_fee"),
        /**
         * RefType has no fallback entry and refType has no default, so an unrecognised ref_type
         * string makes decoding of the whole entry fail, even with coerceInputValues. When a list
         * of entries is decoded, that exception aborts the entire list.
         */
        war_fee_surrender("war_fee_surrender");
    }

}
