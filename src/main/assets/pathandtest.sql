-- Sample data, not medical reference: a few rows so that every list of the app can be tried.
CREATE TABLE tb_esame (id_esame INTEGER PRIMARY KEY, nome_esame TEXT, nome_esame_agg1 TEXT, nome_esame_agg2 TEXT, descrizione_esame TEXT, valorinormali TEXT);
CREATE TABLE tb_valore (id_record INTEGER PRIMARY KEY, id_esame INTEGER, tipo_riga TEXT, sezione TEXT, paragrafo TEXT, titolo TEXT, testo1 TEXT, testo2 TEXT, testo3 TEXT);
CREATE TABLE tb_condizione (id_condizione INTEGER PRIMARY KEY, descrizione TEXT);
CREATE TABLE tb_categoria_condizioni (id_categoria INTEGER, id_condizione INTEGER, esame_di_routine TEXT);
CREATE TABLE tb_categoria_esami_routine (id_categoria INTEGER, id_esame INTEGER);
CREATE TABLE tb_categoria_condizioni_esame (id_condizione INTEGER, id_esame INTEGER);
CREATE TABLE tb_farmaco (id_farmaco INTEGER PRIMARY KEY, descrizione TEXT);
CREATE TABLE tb_esame_farmaco (id_esame INTEGER, id_farmaco INTEGER, valore_farmaco TEXT);
CREATE TABLE tb_esame_condizione (id_esame INTEGER, id_condizione INTEGER, valore_condizione TEXT);
INSERT INTO tb_esame VALUES
 (1, 'Emoglobina', 'Hb', NULL, 'Esempio: proteina dei globuli rossi.', 'Esempio: 12-17 g/dL'),
 (2, 'Glicemia', 'Glucosio', 'a digiuno', 'Esempio: glucosio nel sangue.', NULL),
 (3, 'Colesterolo totale', NULL, NULL, 'Esempio: colesterolo nel siero.', 'Esempio: meno di 200 mg/dL'),
 (4, 'Creatinina', NULL, NULL, 'Esempio: scarto muscolare filtrato dal rene.', 'Esempio: 0,6-1,2 mg/dL');
INSERT INTO tb_valore VALUES
 (1, 1, '100', 'V', NULL, NULL, NULL, NULL, NULL),
 (2, 1, '110', NULL, NULL, 'Uomini', '13-17 g/dL', NULL, NULL),
 (3, 1, '110', NULL, NULL, 'Donne', '12-15 g/dL', NULL, NULL),
 (4, 1, '0', 'A', NULL, NULL, NULL, NULL, NULL),
 (5, 1, '0', NULL, 'Aumento', NULL, NULL, NULL, NULL),
 (6, 1, '0', NULL, NULL, NULL, 'Policitemia', 'Disidratazione', 'Alta quota'),
 (7, 1, '0', 'PN', NULL, NULL, 'Nessun disturbo', NULL, NULL),
 (8, 2, '0', 'VA', NULL, 'Alto', 'Diabete', NULL, NULL),
 (9, 2, '0', 'PV', NULL, NULL, NULL, NULL, NULL),
 (10, 2, '0', 'PA', NULL, NULL, NULL, NULL, NULL),
 (11, 2, '0', 'Note', NULL, NULL, NULL, NULL, NULL);
INSERT INTO tb_condizione VALUES
 (1, 'Anemia'), (2, 'Cirrosi epatica'), (3, 'Cardiopatia'), (4, 'Diabete mellito'), (5, 'Gravidanza'), (6, 'Insufficienza renale');
INSERT INTO tb_categoria_condizioni VALUES
 (1, 1, 'S'), (1, 2, 'N'), (1, 3, 'n'), (1, 4, 's'), (2, 5, 'S'), (1, 6, 'N');
INSERT INTO tb_categoria_esami_routine VALUES (1, 1), (1, 2), (2, 3);
INSERT INTO tb_categoria_condizioni_esame VALUES (1, 1), (1, 3), (2, 1), (2, 4), (3, 3), (4, 2), (4, 3), (6, 4);
INSERT INTO tb_farmaco VALUES (1, 'Eritropoietina'), (2, 'Cloramfenicolo'), (3, 'Insulina'), (4, 'Cortisonici');
INSERT INTO tb_esame_farmaco VALUES (1, 1, '+'), (1, 2, '-'), (2, 3, '-'), (2, 4, '+');
INSERT INTO tb_esame_condizione VALUES (1, 6, '-'), (1, 3, '+'), (4, 6, '+'), (4, 2, '-');
