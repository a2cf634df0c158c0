/*
 * Models one wallet journal entry as a kotlinx.serialization data class, mapping JSON keys to
 * properties through @SerialName and using two nested enums to limit ref_type and context_id_type
 * to fixed sets of strings. Decoding needs date, description, id and ref_type. Every other
 * property is nullable with a default of null, so a missing key gives null rather than an error.
 * The date property is @Contextual, so the Json instance in use must register a contextual
 * serializer for kotlin.time.Instant, or encoding and decoding this class fail at runtime.
 */
package eve.esi.models

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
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

data class CharactersCharacterIdWalletJournalGetInner (

    @Contextual
    @SerialName(value = "date") val date: Instant,

    /* description string */
    @SerialName(value = "description") val description: kotlin.String,

    /* id integer */
    @SerialName(value = "id") val id: kotlin.Long,

    /* ref_type string */
    @SerialName(value = "ref_type") val refType: RefType,

    /* amount number */
    @SerialName(value = "amount") val amount: kotlin.Double? = null,

    /* balance number */
    @SerialName(value = "balance") val balance: kotlin.Double? = null,

    /* context_id integer */
    @SerialName(value = "context_id") val contextId: kotlin.Long? = null,

    /* context_id_type string */
    @SerialName(value = "context_id_type") val contextIdType: ContextIdType? = null,

    /* first_party_id integer */
    @SerialName(value = "first_party_id") val firstPartyId: kotlin.Long? = null,

    /* reason string */
    @SerialName(value = "reason") val reason: kotlin.String? = null,

    /* second_party_id integer */
    @SerialName(value = "second_party_id") val secondPartyId: kotlin.Long? = null,

    /* tax number */
    @SerialName(value = "tax") val tax: kotlin.Double? = null,

    /* tax_receiver_id integer */
    @SerialName(value = "tax_receiver_id") val taxReceiverId: kotlin.Long? = null

) {

    /**
     * context_id_type string
     *
     * Values: structure_id,station_id,market_transaction_id,character_id,corporation_id,alliance_id,eve_system,industry_job_id,contract_id,planet_id,system_id,type_id
     */
    @Serializable

    enum class ContextIdType(val value: kotlin.String) {
        structure_id("structure_id"),
        /**
         * Nothing in the class ties contextIdType to contextId. Each is an independent nullable
         * property, so a decoded entry can carry one, both or neither, and callers must check each
         * for null separately.
         */
        station_id("station_id"),
        market_transaction_id("market_transaction_id"),
        character_id("character_id"),
        corporation_id("corporation_id"),
        alliance_id("alliance_id"),
        /**
         * This is the only ContextIdType name without an _id suffix. It still matches only the
         * exact string "eve_system", case included.
         */
        eve_system("eve_system"),
        industry_job_id("industry_job_id"),
        contract_id("contract_id"),
        planet_id("planet_id"),
        system_id("system_id"),
        /**
         * The semicolon closes the entry list. An unknown string decodes to a
         * SerializationException unless Json is built with coerceInputValues. Because
         * contextIdType defaults to null, that setting substitutes null for an unknown value
         * instead.
         */
        type_id("type_id");
    }

    /**
     * ref_type string
     *
     * Values: acceleration_gate_fee,achievement_category_milestone_reward,achievement_milestone_reward,advertisement_listing_fee,agent_donation,agent_location_services,agent_miscellaneous,agent_mission_collateral_paid,agent_mission_collateral_refunded,agent_mission_reward,agent_mission_reward_corporation_tax,agent_mission_security_tax,agent_mission_time_bonus_reward,agent_mission_time_bonus_reward_corporation_tax,agent_security_services,agent_services_rendered,agents_preward,air_career_program_reward,alliance_maintainance_fee,alliance_registration_fee,allignment_based_gate_toll,asset_safety_recovery_tax,bounty,bounty_prize,bounty_prize_corporation_tax,bounty_prizes,bounty_reimbursement,bounty_surcharge,brokers_fee,campaign_objective_isk_reward,campaign_objective_isk_reward_tax,clone_activation,clone_transfer,contraband_fine,contract_auction_bid,contract_auction_bid_corp,contract_auction_bid_refund,contract_auction_sold,contract_brokers_fee,contract_brokers_fee_corp,contract_collateral,contract_collateral_deposited_corp,contract_collateral_payout,contract_collateral_refund,contract_deposit,contract_deposit_corp,contract_deposit_refund,contract_deposit_sales_tax,contract_price,contract_price_payment_corp,contract_reversal,contract_reward,contract_reward_deposited,contract_reward_deposited_corp,contract_reward_refund,contract_sales_tax,copying,corporate_reward_payout,corporate_reward_tax,corporation_account_withdrawal,corporation_bulk_payment,corporation_dividend_payment,corporation_liquidation,corporation_logo_change_cost,corporation_payment,corporation_registration_fee,cosmetic_market_component_item_purchase,cosmetic_market_skin_purchase,cosmetic_market_skin_sale,cosmetic_market_skin_sale_broker_fee,cosmetic_market_skin_sale_tax,cosmetic_market_skin_transaction,courier_mission_escrow,cspa,cspaofflinerefund,daily_challenge_reward,daily_goal_payouts,daily_goal_payouts_tax,datacore_fee,dna_modification_fee,docking_fee,duel_wager_escrow,duel_wager_payment,duel_wager_refund,ess_escrow_transfer,external_trade_delivery,external_trade_freeze,external_trade_thaw,factory_slot_rental_fee,flux_payout,flux_tax,flux_ticket_repayment,flux_ticket_sale,freelance_jobs_broadcasting_fee,freelance_jobs_duration_fee,freelance_jobs_escrow_refund,freelance_jobs_reward,freelance_jobs_reward_corporation_tax,freelance_jobs_reward_escrow,gm_cash_transfer,gm_plex_fee_refund,industry_job_tax,industry_security_tax,infrastructure_hub_maintenance,inheritance,insurance,insurgency_corruption_contribution_reward,insurgency_suppression_contribution_reward,item_trader_payment,jump_clone_activation_fee,jump_clone_installation_fee,kill_right_fee,lp_store,manufacturing,market_escrow,market_fine_paid,market_provider_tax,market_security_tax,market_transaction,medal_creation,medal_issued,milestone_reward_payment,mission_completion,mission_cost,mission_expiration,mission_reward,npc_bounty_security_tax,office_rental_fee,operation_bonus,opportunity_reward,planetary_construction,planetary_export_tax,planetary_import_tax,player_donation,player_trading,project_discovery_reward,project_discovery_tax,project_payouts,reaction,redeemed_isk_token,release_of_impounded_property,repair_bill,reprocessing_tax,researching_material_productivity,researching_technology,researching_time_productivity,resource_wars_reward,reverse_engineering,season_challenge_reward,security_processing_fee,shares,skill_purchase,skyhook_claim_fee,sovereignity_bill,store_purchase,store_purchase_refund,structure_gate_jump,transaction_tax,under_construction,upkeep_adjustment_fee,war_ally_contract,war_fee,war_fee_surrender
     */
    @Serializable

    enum class RefType(val value: kotlin.String) {
        /**
         * RefType uses the same name-based encoding as ContextIdType, so each JSON ref_type string
         * must equal a constant name exactly, case included. Because refType has no default, an
         * unknown or missing ref_type fails decoding of the whole entry, even with
         * coerceInputValues. Turning a raw string into a constant with RefType.valueOf works for
         * the same reason, since names equal values, and throws IllegalArgumentException for a
         * string with no matching name.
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
        agents_preward("agents_preward"),
        air_career_program_reward("air_career_program_reward"),
        alliance_maintainance_fee("alliance_maintainance_fee"),
        alliance_registration_fee("alliance_registration_fee"),
        /**
         * Decoding compares this name with the JSON character for character. Its spelling here and
         * in its value string must stay exactly as written, or entries carrying this string stop
         * decoding.
         */
        allignment_based_gate_toll("allignment_based_gate_toll"),
        asset_safety_recovery_tax("asset_safety_recovery_tax"),
        /**
         * bounty, bounty_prize, bounty_prize_corporation_tax and bounty_prizes are separate
         * constants. Matching is exact, so "bounty_prizes" decodes only to bounty_prizes and never
         * to bounty_prize. Code that treats these alike must name each one.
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
        /**
         * Constants with a _corp suffix, such as contract_brokers_fee_corp, are strings distinct
         * from their unsuffixed forms. An equality check against one does not match the other,
         * while a check on the name prefix matches both.
         */
        contract_brokers_fee("contract_brokers_fee"),
        contract_brokers_fee_corp("contract_brokers_fee_corp"),
        contract_collateral("contract_collateral"),
        contract_collateral_deposited_corp("contract_collateral_deposited_corp"),
        contract_collateral_payout("contract_collateral_payout"),
        contract_collateral_refund("contract_collateral_refund"),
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
         * cspa and cspaofflinerefund share a prefix but are unrelated constants. A when over
         * RefType with no else branch must list both to stay exhaustive.
         */
        cspa("cspa"),
        cspaofflinerefund("cspaofflinerefund"),
        daily_challenge_reward("daily_challenge_reward"),
        /**
         * Names ending in _tax or _corporation_tax are separate constants from the entries they
         * accompany. The enum defines no grouping, so code that handles a payout and its taxed
         * variant together must list both. The tax amount itself is carried by the separate
         * nullable tax property.
         */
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
        /**
         * Constants are listed in alphabetical order by name. JSON encoding does not depend on
         * that order because it uses names. Only ordinal, compareTo and the order of entries
         * follow it, so inserting or reordering constants changes those.
         */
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
         * The final constant ends the list with a semicolon. A new constant added after it needs
         * the semicolon moved and a comma added. Any exhaustive when over RefType must then gain a
         * branch or an else. Since the serializer matches names, a new constant's name must be
         * exactly the string the JSON sends, and its value should repeat it.
         */
        war_fee_surrender("war_fee_surrender");
    }

}
